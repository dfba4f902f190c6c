/*
 * Implements every as a suspend function value that takes the evaluation context and the argument
 * list. The receiver comes from context.thisValue() and is tried as four shapes in order: a Kotlin
 * Iterator, a Kotlin Iterable, a script iterator, and an array-like object with length. The first
 * shape that fits decides how the items are walked, and each item is passed to the callback
 * together with a running index.
 */
package js.runtime

import app.eval.flow.Context2
import app.eval.flow.EvalSupport

/**
 * True unless the callback returns falsy for some item, which stops at once and yields false.
 */
internal class EveryFunction : suspend (Context2, List<JsValue?>) -> Any? {

    override suspend fun invoke(context: Context2, args: List<JsValue?>): Any? {
        // No receiver yields null, not a boolean.
        val operand = context.thisValue() ?: return null
        // An empty args list makes args[0] throw IndexOutOfBoundsException before any item is
        // read.
        val callback = EvalSupport.toCallable(args[0], context)
        // Starts at -1 so the first item is passed index 0.
        var index = -1
        // The Kotlin shapes are checked before any script property lookup. A Kotlin Iterator is
        // used up by this walk.
        if (operand is Iterator<*>) {
            for (item in operand) {
                // ++index gives 0 to the first item, 1 to the second, and so on.
                val result = callback.call(listOf(item as JsValue?, JsValues.fromNumber(++index)), context)
                if (context.isFalsy(result)) {
                    return JsValues.fromBoolean(false)
                }
            }
            // An empty iterator never calls the callback and yields true.
            return JsValues.fromBoolean(true)
        }
        if (operand is Iterable<*>) {
            for (item in operand) {
                val result = callback.call(listOf(item as JsValue?, JsValues.fromNumber(++index)), context)
                if (context.isFalsy(result)) {
                    return JsValues.fromBoolean(false)
                }
            }
            return JsValues.fromBoolean(true)
        }
        // Any object with a "next" property is stepped as an iterator.
        if (JsIterators.isIterator(operand, context) ||
            operand.hasProperty(JsValues.fromString("next"), context)
        ) {
            // Iterator protocol: step until the step result reports a truthy "done".
            while (true) {
                // next is called before done is checked, so each turn of the loop advances the
                // iterator exactly once. The item is the step's value property.
                val step = JsIterators.next(operand, context)
                // A step without a "done" property never ends the loop; only a falsy callback
                // result stops it.
                if (step.hasProperty(JsValues.fromString("done"), context) &&
                    !context.isFalsy(step.getProperty(JsValues.fromString("done"), context))
                ) {
                    break
                }
                val value = step.getProperty(JsValues.fromString("value"), context)
                val result = callback.call(listOf(value, JsValues.fromNumber(++index)), context)
                if (context.isFalsy(result)) {
                    return JsValues.fromBoolean(false)
                }
            }
            return JsValues.fromBoolean(true)
        }
        // An object that fits none of the shapes above and has no length counts as empty: every
        // yields true without calling the callback.
        if (!operand.hasProperty(JsValues.fromString("length"), context)) {
            return JsValues.fromBoolean(true)
        }
        // Array-like: read indexed elements up to "length".
        val length = context.toInt(operand.getProperty(JsValues.fromString("length"), context))
        // toInt sets the count, and a length of 0 or below means no turns and a result of true. A
        // length of 3 reads keys 0, 1 and 2.
        for (i in 0 until length) {
            val item = operand.getProperty(JsValues.fromNumber(i), context)
            // index and i advance together here, so the callback's index always equals the key
            // just read.
            val result = callback.call(listOf(item, JsValues.fromNumber(++index)), context)
            if (context.isFalsy(result)) {
                return JsValues.fromBoolean(false)
            }
        }
        return JsValues.fromBoolean(true)
    }
}
