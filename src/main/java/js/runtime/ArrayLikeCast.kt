package js.runtime

import app.eval.flow.Context2
import app.eval.flow.RuntimeAccess

/**
 * Destructures an array-like JS value into a pair of its first two values.
 */
suspend infix fun JsValue.castArrayLike(context: Context2): Any = when (this) {
    is Iterable<*> -> this.iterator().let { Pair(it.next(), it.next()) }
    else -> EvalDispatch.run {
        // Non-iterable values must be array-like, or a runtime error is thrown.
        if (isArrayLike(context)) {
            val value = this@castArrayLike.resolveTarget(context).callMethod(fromString("value"), context)
            val done = this@castArrayLike.resolveTarget(context).callMethod(fromString("value"), context)
            Pair(value, done)
        } else {
            // raise returns the error, which is cast so it can be thrown here.
            throw RuntimeAccess.runtime(context).errors.raise(
                listOf(fromString("Failed to cast ${this@castArrayLike} to array-like")),
                context
            ) as Throwable
        }
    }
}
