/*
 * Reports malformed JSON as a JsError named SyntaxError, optionally carrying a Throwable.
 */
package js.runtime

class JsonSyntaxError(message: Any?, value: Throwable? = null) :
    JsError(message, "SyntaxError", value)
