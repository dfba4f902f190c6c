/*
 * Interface of operations keyed by a JsValue, whose only default method feeds applyArray.
 */
package js.runtime

import app.eval.flow.Context2

interface CallSupport {
    fun applyFlags(key: JsValue, value: JsValue, writable: Boolean?, enumerable: Boolean?, configurable: Boolean?)
    fun applyPair(key: JsValue, value: JsValue)
    fun applyArray(key: JsValue, vararg params: JsParam, body: suspend (Context2, List<JsValue?>) -> JsValue?)

    /**
     * Maps each name through params, by default JsFunctions.param, keeping order, then spreads the
     * result into applyArray.
     */
    fun applyArgs(
        key: JsValue,
        args: Array<String>,
        params: (String) -> JsParam = { JsFunctions.param(it) },
        body: suspend (Context2, List<JsValue?>) -> JsValue?
    ) = args.map(params).toTypedArray().let { applyArray(key, *it, body = body) }
}
