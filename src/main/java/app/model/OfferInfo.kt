/*
 * Serializable offer choice: product id, term, brand and model, stored under a fixed serial name.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("group.sunfinance.feature.application.domain.agent.application.model.OfferInfo")
data class OfferInfo(
    val productId: String,
    val term: Int,
    val brand: String,
    val model: String,
)
