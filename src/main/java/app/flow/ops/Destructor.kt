/*
 * Being a fun interface, a Destructor can be written as a lambda taking the value, style, scope
 * and default.
 */
package app.flow.ops

import app.eval.flow.Context2
import app.eval.flow.VariableKind
import js.runtime.JsValue

/** A destructuring pattern: binds the parts of a value in a scope with the given style. */
fun interface Destructor {
    suspend fun destroy(value: JsValue?, style: VariableKind?, scope: Context2, defaultValue: JsValue?)
}
