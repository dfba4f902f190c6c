/*
 * Converts HSL to RGB one channel at a time: each public function shifts the hue and calls
 * hslChannel, which ramps linearly between p and q.
 */
package color

// HSL to RGB, every value in 0..1 (hue in turns). Each channel is the same curve of the hue, shifted
// by a third of a turn: red leads by a third, blue lags by a third.

fun hslToRed(hue: Float, saturation: Float, lightness: Float): Float =
    hslChannel(hue + 1f / 3f, saturation, lightness)

fun hslToGreen(hue: Float, saturation: Float, lightness: Float): Float =
    hslChannel(hue, saturation, lightness)

fun hslToBlue(hue: Float, saturation: Float, lightness: Float): Float =
    hslChannel(hue - 1f / 3f, saturation, lightness)

private fun hslChannel(hue: Float, saturation: Float, lightness: Float): Float {
    // No saturation is a grey, whatever the hue.
    if (saturation == 0f) return lightness
    val q = if (lightness < 0.5f) lightness * (1 + saturation) else lightness + saturation - lightness * saturation
    val p = 2 * lightness - q
    // Wrap the shifted hue back into 0..1.
    val t = hue - kotlin.math.floor(hue)
    // Pure red, hue 0 with saturation 1 and lightness 0.5, gives q 1 and p 0: red's t is 1/3, so
    // 1; green's is 0, so 0; blue's wraps to about 2/3, so nearly 0.
    return when {
        t < 1f / 6f -> p + (q - p) * 6 * t
        t < 1f / 2f -> q
        t < 2f / 3f -> p + (q - p) * (2f / 3f - t) * 6
        else -> p
    }
}
