/*
 * Reads the first two values of a JS value into a Pair: Kotlin iterables give their first two
 * items, while other values need a length property and give the properties at 0 and 1.
 */
package js.runtime

import app.eval.flow.Context2
import app.eval.flow.RuntimeAccess

/**
 * Destructures an array-like JS value into a pair of its first two values.
 */
suspend infix fun JsValue.castArrayLike(context: Context2): Any = when (this) {
    is Iterable<*> -> this.iterator().let { Pair(it.next(), it.next()) }
    else -> JsValues.run {
        // Only whether length exists is checked; its value is never read.
        if (hasProperty(fromString("length"), context)) {
            val first = this@castArrayLike.getProperty(fromNumber(0), context)
            val second = this@castArrayLike.getProperty(fromNumber(1), context)
            Pair(first, second)
        } else {
            throw RuntimeAccess.runtimeOf(context).errors().raise(
                listOf(fromString("Failed to cast ${this@castArrayLike} to array-like")),
                context
            ) as Throwable
        }
    }
}
