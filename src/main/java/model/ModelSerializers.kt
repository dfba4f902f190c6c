/*
 * A format needs this module as its serializersModule, or @Contextual CreditLimitValue fields find
 * no serializer.
 */
package model

import app.money.CreditLimitValue
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual

/** The serializers of the model's @Contextual fields: money amounts as decimal strings. */
object ModelSerializers {
    fun module(): SerializersModule = SerializersModule {
        contextual(CreditLimitValue.Serializer)
    }
}
