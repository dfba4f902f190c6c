/*
 * Lets a coroutine's Deferred travel through scripts as a promise; toNative hands back the same
 * Deferred, not its result.
 */
package js.runtime

import app.eval.flow.Context2
import app.eval.flow.JsWrapperValue
import kotlinx.coroutines.Deferred

/** A promise: scripts see the pending result of a coroutine. */
class JsDynamic(override val value: Deferred<*>) : JsValue, JsWrapperValue {
    override fun toNative(runtime: Context2): Any = value

    override fun toString(): String = "[object Promise]"
}
