package app.model

/** The product chosen for the ongoing application, as [app.data.ApplicationApi.updateProduct] takes it. */
data class ProductUpdate(
    val productId: String,
)
