/*
 * Presents a JsString as a String script object that Kotlin code can also read as a CharSequence,
 * forwarding length, indexing, slicing and text to the wrapped value.
 */
package js.runtime

import app.eval.flow.Context2
import app.eval.flow.JsWrapperValue

internal class JsStringWrapper(override val value: JsString) : ScriptObject("String"), JsWrapperValue, CharSequence {
    override fun toNative(runtime: Context2): Any {
        return value.toNative(runtime)
    }

    override val length: Int
        get() = value.length

    override fun get(index: Int): Char {
        return value[index]
    }

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
        return value.subSequence(startIndex, endIndex)
    }

    override fun equals(other: Any?): Boolean {
        // Compares by text against any CharSequence, so a plain String with the same characters
        // counts as equal.
        return other is CharSequence &&
            other.toString() == toString()
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value.toString()
    }
}
