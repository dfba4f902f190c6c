/*
 * Two closed variants of Named: one pairs a name with an initializer Flow, the other wraps a
 * JsFunction.
 */
package js.runtime

import app.eval.flow.Flow
import app.eval.flow.Named

sealed interface NamedNode : Named {
    class InitNode(override val name: String, val init: Flow) : NamedNode
    class FunctionNode(val function: JsFunction) : NamedNode {
        /**
         * Read from the wrapped function on every access rather than stored here.
         */
        override val name: String get() = function.name
    }
}
