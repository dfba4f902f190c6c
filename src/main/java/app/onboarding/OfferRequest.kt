package app.onboarding

/** Asks for the loan options of one product. */
data class OfferRequest(
    val productId: String,
)
