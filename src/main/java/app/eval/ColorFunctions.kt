/*
 * Provides three script-callable colour conversions: rgb turns an RGBA list into HSLA, hsl turns
 * HSLA back into RGBA through hslToRed, hslToGreen and hslToBlue, and hex parses a hex string. The
 * list-based ones evaluate each array element to a number through the calling Context2, and all
 * return a four-element list except hex on a null argument.
 */
package app.eval

import app.eval.flow.Context2
import color.hslToBlue
import color.hslToGreen
import color.hslToRed
import js.runtime.JsFunction
import js.runtime.JsFunctions
import js.runtime.JsValue
import js.runtime.JsValues
import js.runtime.UndefinedValue
import kotlin.math.max
import kotlin.math.min

// Converts an RGBA list (components in 0..1) into an HSLA list
fun rgbFunction(): JsFunction = JsFunctions.create(
    JsFunctions.param("rgb")
) { c, args ->
    val numbers = args[0]?.toNumbers(c) as List<Number>
    val r = numbers[0].toFloat()
    val g = numbers[1].toFloat()
    val b = numbers[2].toFloat()
    val alpha = numbers[3].toFloat()

    // Lightness is the midpoint of the largest and smallest channel; for r=1, g=0.5, b=0 it is
    // (1+0)/2 = 0.5.
    val maxValue = max(r, max(g, b))
    val minValue = min(r, min(g, b))
    val sum = maxValue + minValue
    val lightness = sum / 2
    val hue: Float
    val saturation: Float
    // Equal channels mean a grey with zero hue and saturation, and this branch also keeps delta
    // from being zero below.
    if (maxValue == minValue) {
        hue = 0.0f
        saturation = 0.0f
    } else {
        val delta = maxValue - minValue
        // In the example lightness 0.5 is not above 0.5, so saturation is delta/sum = 1/1 = 1.
        saturation = if (lightness > 0.5) delta / (2 - maxValue - minValue) else delta / sum
        // Hue is found in sixths of a turn from the sector of the largest channel; the example
        // gives (0.5-0)/1 = 0.5, then 0.5/6 ≈ 0.083, and when g<b the added 6 keeps red-sector
        // hues positive.
        hue = when (maxValue) {
            r -> (g - b) / delta + (if (g < b) 6 else 0)
            g -> (b - r) / delta + 2
            b -> (r - g) / delta + 4
            else -> throw IllegalStateException("Should never happend")
        } / 6
    }

    JsValues.fromList(
        listOf(
            JsValues.fromNumber(hue),
            JsValues.fromNumber(saturation),
            JsValues.fromNumber(lightness),
            JsValues.fromNumber(alpha)
        )
    )
}

fun hslFunction(): JsFunction = JsFunctions.create(
    JsFunctions.param("hsl")
) { c, args ->
    val numbers = args[0]?.toNumbers(c) as List<Number>
    val x = numbers[0].toFloat()
    val y = numbers[1].toFloat()
    val z = numbers[2].toFloat()
    val w = numbers[3].toFloat()

    JsValues.fromList(
        listOf(
            JsValues.fromNumber(
                hslToRed(x, y, z)
            ),
            JsValues.fromNumber(
                hslToGreen(x, y, z)
            ),
            JsValues.fromNumber(
                hslToBlue(x, y, z)
            ),
            JsValues.fromNumber(
                w
            )
        )
    )
}

// Parses "#rrggbbaa" / "0xrrggbbaa" into components in 0..1; missing digits default to 'f'
fun hexFunction(): JsFunction = JsFunctions.create(
    JsFunctions.param("hex")
) { c, args ->
    args[0]?.let {
        // For "#ff8000" the digits are padded to "ff8000ff", split into ff, 80, 00, ff and scaled
        // to 1.0, about 0.502, 0.0 and 1.0.
        JsValues.fromList(
            it.toString().lowercase()
                .removePrefix("#")
                .removePrefix("0x")
                .padEnd(8, 'f').take(8).chunked(2).map {
                JsValues.fromNumber(
                    it.toInt(16) / 255.0f
                )
            }
        )
    } ?: UndefinedValue
}

// The numbers of an array argument, such as the components of a colour.
private fun JsValue.toNumbers(runtime: Context2): List<Number> =
    (this as List<*>).map { runtime.evaluateNumber(it as JsValue?) }
