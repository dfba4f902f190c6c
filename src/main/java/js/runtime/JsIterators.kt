/*
 * Drives the script iterator protocol from Kotlin: isIterator looks for a "next" that
 * toEvalChainOrNull accepts, and next calls it. done and result build the {value, done} step
 * objects that JsIterator hands out while walking a Kotlin iterator.
 */
package js.runtime

import app.eval.flow.Context2
import app.eval.flow.EvalSupport
import app.eval.flow.toEvalChainOrNull

/** The iterator protocol: an iterator has a callable "next" that gives {value, done} steps. */
object JsIterators {
    private val NEXT = JsString("next")
    private val VALUE = JsString("value")
    private val DONE = JsString("done")

    /**
     * Undefined is ruled out first, so no property lookup runs on it.
     */
    suspend fun isIterator(value: JsValue, runtime: Context2): Boolean =
        value !is UndefinedValue && toEvalChainOrNull(value.getProperty(NEXT, runtime)) != null

    /** Calls the iterator's "next" with the iterator as receiver and gives the step it returns. */
    suspend fun next(iterator: JsValue, runtime: Context2): JsValue {
        val next = EvalSupport.toCallable(iterator.getProperty(NEXT, runtime), runtime)
        // Only a script-null step is refused with a TypeError; undefined and any other value pass
        // unchecked.
        return next.call(iterator, emptyList(), runtime)
            ?: throw JsTypeError("Iterator result null is not an object")
    }

    /** The step that ends an iteration. */
    fun done(): JsValue = step(UndefinedValue, true)

    /** A step that yields [value]. */
    fun result(value: JsValue?): JsValue = step(value, false)

    private fun step(value: JsValue?, done: Boolean): JsValue =
        JsObjectBuilder("Object").apply {
            put(VALUE, value)
            put(DONE, BooleanValue(done))
        }.build()
}

/** A Kotlin iterator seen by scripts as an iterator object; items are converted as they come. */
class JsIterator(iterator: Iterator<*>) : ScriptObject("Iterator") {
    init {
        // The Kotlin iterator is captured and consumed, so every caller shares one position. Once
        // it is exhausted, each further call gives a done step.
        putValue(JsString("next"), JsFunctions.create(name = "next") { _, _ ->
            if (iterator.hasNext()) JsIterators.result(JsValues.fromNative(iterator.next()))
            else JsIterators.done()
        })
    }
}
