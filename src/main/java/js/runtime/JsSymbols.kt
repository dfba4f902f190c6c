/*
 * Holds one shared "__proto__" string key, built once.
 */
package js.runtime

/** Property keys with a meaning to the runtime itself. */
object JsSymbols {
    private val PROTO = JsString("__proto__")

    /** The own key that replaces an object's prototype, as `__proto__` does in scripts. */
    fun protoKey(): JsValue = PROTO
}
