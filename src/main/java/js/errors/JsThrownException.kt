/*
 * Keeps the thrown JsValue; its toString becomes the message, and value() hands the original back.
 */
package js.errors

import js.runtime.JsValue

/** A script `throw` of a value that is not an error object; value() is what was thrown. */
class JsThrownException(private val thrown: JsValue) : Exception(thrown.toString()) {
    fun value(): JsValue = thrown
}
