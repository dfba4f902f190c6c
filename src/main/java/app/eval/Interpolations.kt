/*
 * Builds an eased interpolation step: the input is mapped from its range to 0..1, passed through
 * the easing, and used to blend two values, recursing into lists element-wise and otherwise
 * evaluating both ends to numbers.
 */
package app.eval

import androidx.compose.animation.core.Easing
import androidx.compose.ui.util.lerp
import app.eval.flow.Context2
import app.eval.flow.EvalChain
import app.eval.flow.FlowBuilder
import js.runtime.JsValue
import js.runtime.JsValues
import kotlin.math.min

fun easedInterpolation(easing: Easing): EvalChain =
    FlowBuilder.create { c, v ->
        val x = (c.eval(v[0]) as Number).toFloat()
        // Five or more arguments read as x, range start, range end, a, b; fewer mean x, a, b over
        // 0..1, so x=15 with range 10..20 gives the easing 0.5.
        val (f1, f2) = if (v.size >= 5)
            (c.eval(v[1]) as Number).toFloat() to (c.eval(v[2]) as Number).toFloat()
        else
            0.0f to 1.0f
        val (a, b) = if (v.size >= 5) v[3] to v[4] else v[1] to v[2]

        c.lerpValues(a, b, easing.transform((x - f1) / (f2 - f1)))
    }

suspend fun Context2.lerpValues(a: JsValue, b: JsValue, x: Float): JsValue =
    lerpValue(a, b, x)


// Lists are interpolated element-wise up to the shorter length
private suspend fun Context2.lerpValue(
    a: JsValue, b: JsValue, x: Float
): JsValue =
    if (a is List<*> && b is List<*>)
        (0..<min(a.size, b.size))
        .map { lerpValue(a[it] as JsValue, b[it] as JsValue, x) }
        .let { JsValues.fromList(it) }

    else JsValues.fromNumber(
        lerp(
            (eval(a) as Number).toFloat(),
            (eval(b) as Number).toFloat(),
            x
        )
    )
