/*
 * Holds script numbers as Kotlin Numbers and prints them the script way; NumberSupport turns text
 * into such a Number.
 */
package js.runtime

import app.eval.flow.Context2
import app.eval.flow.JsWrapperValue
import kotlin.math.abs

/** A number value: a Long where it is whole, else a Double. */
@JvmInline
value class JsNumber(override val value: Number) : JsValue, JsWrapperValue {
    override val type: String
        get() = "number"

    override fun toNative(runtime: Context2): Any = value

    // Printed as scripts print numbers: 2.0 as "2", NaN and the infinities by name.
    override fun toString(): String {
        if (value is Long) return value.toString()
        val double = value.toDouble()
        return when {
            double.isNaN() -> "NaN"
            double.isInfinite() -> if (double > 0) "Infinity" else "-Infinity"
            // Whole doubles below 1e21 print without a fraction: 2.0 gives "2" and -0.0 gives "0".
            // 1e21 and above fall to Kotlin's form, "1.0E21".
            double % 1.0 == 0.0 && abs(double) < 1e21 -> double.toLong().toString()
            else -> double.toString()
        }
    }
}

/**
 * "42" gives Long 42, while "4.2" and "1e3" give Doubles.
 */
object NumberSupport {
    /** The number the text spells (a Long when whole), or NaN when it spells none. */
    fun parse(text: String): Number =
        text.toLongOrNull() ?: text.toDoubleOrNull() ?: Double.NaN
}
