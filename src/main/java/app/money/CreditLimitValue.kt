/*
 * Wraps a BigDecimal amount so that it compares by numeric value and travels in JSON as a plain
 * decimal string.
 */
package app.money

import java.math.BigDecimal
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * An amount of money as the backend sends it, a decimal string such as "1000.00" (a client's
 * credit limit, a product's price); compared by value, so a price of "500" fits a limit of "500.00".
 *
 * Fields of this type are @Contextual: with no serializer registered for it in the Json's
 * module, its own [Serializer] is used.
 */
@Serializable(with = CreditLimitValue.Serializer::class)
class CreditLimitValue(val amount: BigDecimal) : Comparable<CreditLimitValue> {

    /**
     * BigDecimal.compareTo ignores scale, so 500 and 500.00 compare as 0. equals is not
     * overridden, so two instances are equal only when they are the same object.
     */
    override fun compareTo(other: CreditLimitValue): Int = amount.compareTo(other.amount)

    /**
     * toPlainString avoids exponent notation, so an amount of 1E+3 is written as "1000".
     */
    override fun toString(): String = amount.toPlainString()

    object Serializer : KSerializer<CreditLimitValue> {
        override val descriptor = PrimitiveSerialDescriptor("app.money.CreditLimitValue", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, value: CreditLimitValue) = encoder.encodeString(value.toString())

        // The BigDecimal constructor throws NumberFormatException on text that is not a decimal
        // number, such as "abc".
        override fun deserialize(decoder: Decoder): CreditLimitValue = CreditLimitValue(BigDecimal(decoder.decodeString()))
    }
}
