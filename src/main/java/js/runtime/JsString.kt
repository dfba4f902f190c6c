/*
 * Wraps a Kotlin string as a script value and a CharSequence. Reads of "length" and of index keys
 * are answered from the text, and every other key from the prototype chain.
 */
package js.runtime

import app.eval.flow.Context2

/** A string value. Equal texts are equal values, so strings serve as property keys. */
@JvmInline
value class JsString(val value: String) : JsValue, CharSequence {
    override val type: String
        get() = "string"

    override val length: Int
        get() = value.length

    override fun get(index: Int): Char = value[index]

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
        value.subSequence(startIndex, endIndex)

    override fun toNative(runtime: Context2): Any = value

    // A string reads like an array of one-character strings with a length.
    override suspend fun getProperty(key: JsValue, runtime: Context2): JsValue? {
        if (key.toString() == "length") return JsValues.fromNumber(length)
        val index = key.arrayIndex() ?: return super.getProperty(key, runtime)
        // An index counts UTF-16 units, e.g. "abc" at 1 gives "b" and at 5 gives undefined.
        return if (index < length) JsString(value[index].toString()) else UndefinedValue
    }

    override fun toString(): String = value

    companion object {
        fun of(value: String): JsString = JsString(value)
    }
}
