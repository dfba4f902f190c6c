package color

// HSL to RGB with every component in 0..1. Each channel reads the hue a third of a turn apart:
// red ahead, green at the hue, blue behind.

fun hslToRed(hue: Float, saturation: Float, lightness: Float): Float =
    hueToChannel(hue + 1f / 3, saturation, lightness)

fun hslToGreen(hue: Float, saturation: Float, lightness: Float): Float =
    hueToChannel(hue, saturation, lightness)

fun hslToBlue(hue: Float, saturation: Float, lightness: Float): Float =
    hueToChannel(hue - 1f / 3, saturation, lightness)

private fun hueToChannel(hue: Float, saturation: Float, lightness: Float): Float {
    // Grey: every channel is the lightness.
    if (saturation == 0f) return lightness
    val q = if (lightness < 0.5f) lightness * (1 + saturation) else lightness + saturation - lightness * saturation
    val p = 2 * lightness - q
    val t = hue - kotlin.math.floor(hue)
    return when {
        t < 1f / 6 -> p + (q - p) * 6 * t
        t < 1f / 2 -> q
        t < 2f / 3 -> p + (q - p) * (2f / 3 - t) * 6
        else -> p
    }
}
