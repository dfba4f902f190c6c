/*
 * Builds boolean flows: a comparison that evaluates both operands, left first, then tests a
 * predicate on compare's result, and a truthiness conversion of a condition.
 */
package app.flow.ops

import app.eval.flow.Flow
import app.eval.flow.flow
import js.runtime.JsValues.fromBoolean

inline fun combineWith(a: Flow, b: Flow, crossinline result: (Any?) -> Boolean): Flow = flow {
    val left = a.evaluate(this)
    val right = b.evaluate(this)
    // A NaN on either side makes the comparison false
    if ((left?.toNative(this) as? Number)?.toDouble()?.isNaN() == true) {
        return@flow fromBoolean(false)
    }
    if ((right?.toNative(this) as? Number)?.toDouble()?.isNaN() == true) {
        return@flow fromBoolean(false)
    }
    // The caller's predicate decides which compare outcomes count as true.
    return@flow fromBoolean(result(compare(left, right)))
}


fun fromCondition(condition: Flow): Flow = flow {
    val value = condition.evaluate(this)
    return@flow fromBoolean(toBoolean(value))
}
