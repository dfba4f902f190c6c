/*
 * Evaluates the value flow, passes the result to the destructor to bind into the scope, and yields
 * undefined rather than the destructured value.
 */
package app.flow.ops

import app.eval.flow.Context2
import app.eval.flow.VariableKind
import app.eval.flow.Flow
import js.runtime.JsValue
import js.runtime.UndefinedValue

class DestructFlow(val destruction: Destructor, private val context: VariableKind?, val value: Flow) : Flow() {
    override suspend fun execute(scope: Context2): JsValue {
        val v = value.evaluate(scope)
        destruction.destroy(v, context, scope, null)
        return UndefinedValue
    }
}
