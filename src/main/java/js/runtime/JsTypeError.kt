/*
 * A JsError labelled TypeError, carrying the thrown value and cause.
 */
package js.runtime

class JsTypeError(value: Any?, cause: Throwable? = null) : JsError(value, "TypeError", cause)
