/*
 * Serializable store item whose price uses a contextual serializer, so one must be registered at
 * runtime.
 */
package app.model

import app.money.CreditLimitValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class Product(
    val id: String,
    val name: String,
    val brand: String,
    val model: String,
    val storeId: String,
    @Contextual
    val price: CreditLimitValue
)
