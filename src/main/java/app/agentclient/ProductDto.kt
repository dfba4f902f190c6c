package app.agentclient

import kotlinx.serialization.Serializable

/** A product of a store's catalogue, as the store's product list sends it. */
@Serializable
internal data class ProductDto(
    val name: String,
)
