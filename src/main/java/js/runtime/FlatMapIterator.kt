/*
 * Yields a flattened sequence lazily. Each next call pulls from the source only when no inner
 * iterator is pending, maps that item, and then either returns the mapped value or starts draining
 * its iterator. All progress lives in the two Ref holders passed in, so the creator must start
 * current as UndefinedValue and innerActive as false; any other start value would be returned as
 * the first result.
 */
package js.runtime

import app.eval.flow.Context2
import app.eval.flow.EvalChain
import app.eval.flow.toEvalChainOrNull
import kotlin.jvm.internal.Ref

// Steps through the source iterator, draining any iterable that the mapper returns before moving on.
internal class FlatMapIterator(
    private val current: Ref.ObjectRef<Any?>,
    private val source: JsValue,
    private val mapper: EvalChain,
    private val innerActive: Ref.BooleanRef,
) {
    /**
     * Each call yields one result. Holding UndefinedValue in current means no inner iterable is in
     * progress, so the next source item is pulled.
     */
    suspend fun next(runtime: Context2, index: Int): Any? {
        // The loop repeats only when an inner iterator ends, so a single call can pass over
        // several source items whose iterators are empty.
        while (true) {
            if (current.element is UndefinedValue) {
                val step = JsIterators.next(source, runtime)
                if (step.hasProperty(JsValues.fromString("done"), runtime) &&
                    !runtime.isFalsy(step.getProperty(JsValues.fromString("done"), runtime))
                ) {
                    // A truthy done on the source ends the whole chain.
                    return JsIterators.done()
                }
                // The index stays the same within one call, so a source item pulled after an empty
                // inner iterator gets the same index in its mapper call.
                val value = step.getProperty(JsValues.fromString("value"), runtime)
                // The mapper receives the source value and this call's index.
                current.element = mapper.call(listOf(value, JsValues.fromNumber(index)), runtime)
                // Stays null unless the mapped value has a callable Symbol.iterator method.
                var iterator: JsValue? = null
                val mapped = current.element as JsValue?
                if (mapped != null) {
                    // A null mapper result skips this probe and is returned as the item itself.
                    val method = mapped.getProperty(JsSymbol.iterator, runtime)
                    // toEvalChainOrNull gives null for a method that cannot be called, which
                    // leaves the mapped value as it is.
                    val function = if (method != null) toEvalChainOrNull(method) else null
                    if (function != null) {
                        // The iterator method is called with the mapped value as its receiver.
                        iterator = function.call(current.element as JsValue?, emptyList(), runtime)
                    }
                }
                // The iterator replaces the mapped value only when it is an iterator indeed.
                if (iterator != null && JsIterators.isIterator(iterator, runtime)) {
                    current.element = iterator
                }
                // innerActive is decided from what current now holds, so a mapped value that is
                // already an iterator is drained even without Symbol.iterator.
                val candidate = current.element as JsValue?
                innerActive.element = candidate != null && JsIterators.isIterator(candidate, runtime)
            }
            // No inner iteration: the mapped value itself is the result. Resetting current lets
            // the next call advance the source.
            if (!innerActive.element) {
                // A mapper that returns 5 makes 5 this call's result, and the next call then
                // advances the source.
                val result = JsIterators.result(current.element as JsValue?)
                current.element = UndefinedValue
                return result
            }
            // innerActive is true only when current holds a non-null iterator, which is what the
            // non-null cast relies on.
            val step = JsIterators.next(current.element as JsValue, runtime)
            if (step.hasProperty(JsValues.fromString("done"), runtime) &&
                !runtime.isFalsy(step.getProperty(JsValues.fromString("done"), runtime))
            ) {
                // When the inner iterable is exhausted, loop to pull the next source item instead
                // of returning an empty result.
                innerActive.element = false
                current.element = UndefinedValue
                continue
            }
            // If the inner iterator yields 1 and then 2, two calls return 1 and 2, and the third
            // finds it done and moves on to the next source item within that same call.
            return JsIterators.result(step.getProperty(JsValues.fromString("value"), runtime))
        }
    }
}
