/*
 * Reaches per-execution state through coroutines. ExecutionScope is a context element holding a
 * string-keyed map, and RuntimeScopes reads it from a Context2's coroutine context.
 */
package app.eval.scope

import app.eval.flow.Context2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** The scopes a runtime context carries in its coroutine context. */
class RuntimeScopes private constructor(private val context: CoroutineContext) {
    /** The running execution's scope; null when the runtime runs outside one. */
    fun execution(): ExecutionScope? = context[ExecutionScope]

    companion object {
        fun of(runtime: Context2): RuntimeScopes = RuntimeScopes(runtime.coroutineContext)
    }
}

/**
 * State one execution shares between the functions it calls, such as its random source. It rides
 * in the coroutine context, so it lives as long as the execution.
 */
class ExecutionScope : AbstractCoroutineContextElement(ExecutionScope) {
    /**
     * properties() hands out this map itself, so what one function stores, the rest of the
     * execution reads.
     */
    private val properties = mutableMapOf<String, Any>()

    fun properties(): MutableMap<String, Any> = properties

    companion object Key : CoroutineContext.Key<ExecutionScope>
}
