/*
 * Answers array reads for scripts straight from a Kotlin list: "length" and index keys come from
 * the list, and other keys go to the prototype chain. arrayIndex decides which keys count as
 * indices, for numbers and digit strings alike.
 */
package js.runtime

import app.eval.flow.Context2

/** An array value over a mutable list, which it uses as given. */
class JsArray(private val values: MutableList<JsValue?>) : JsValue, MutableList<JsValue?> by values {
    override fun toNative(runtime: Context2): Any = values.map { it?.toNative(runtime) }

    override suspend fun getProperty(key: JsValue, runtime: Context2): JsValue? {
        if (key.toString() == "length") return JsValues.fromNumber(size)
        val index = key.arrayIndex() ?: return super.getProperty(key, runtime)
        return if (index < size) values[index] else UndefinedValue
    }

    /**
     * A non-index key falls back to size, and size < size is false; e.g. with size 3, "1" is held
     * but "x" is left to the prototype.
     */
    override suspend fun hasProperty(key: JsValue, runtime: Context2): Boolean =
        key.toString() == "length" || (key.arrayIndex() ?: size) < size || super.hasProperty(key, runtime)

    // As scripts join an array into text: "1,2,3", null shown empty.
    override fun toString(): String = values.joinToString(",") { it?.toString().orEmpty() }
}

/** The array index a key names: a non-negative whole number or its digits as a string. */
internal fun JsValue.arrayIndex(): Int? = when (this) {
    is JsNumber -> (value as? Long)?.takeIf { it in 0..Int.MAX_VALUE }?.toInt()
    is JsString -> value.takeIf { it.all(Char::isDigit) }?.toIntOrNull()
    else -> null
}
