/*
 * Fills one ScriptObject through put or the CallSupport overrides and hands it out with build().
 */
package js.runtime

import app.eval.flow.Context2

/** Builds a plain object property by property; build() gives the object. */
class JsObjectBuilder(name: String) : CallSupport {
    private val target = ScriptObject(name)

    fun put(key: JsValue, value: JsValue?) {
        target.putValue(key, value)
    }

    override fun applyFlags(
        key: JsValue,
        value: JsValue,
        writable: Boolean?,
        enumerable: Boolean?,
        configurable: Boolean?,
    ) {
        target.defineOwnProperty(key, value, writable, enumerable, configurable)
    }

    override fun applyPair(key: JsValue, value: JsValue) {
        put(key, value)
    }

    override fun applyArray(
        key: JsValue,
        vararg params: JsParam,
        body: suspend (Context2, List<JsValue?>) -> JsValue?,
    ) {
        // Functions added this way take the key's text as their name.
        put(key, JsFunctions.create(*params, name = key.toString(), body = body))
    }

    /**
     * Gives the same object every time, not a copy, so puts made after build still change it.
     */
    fun build(): ScriptObject = target
}
