/*
 * Measures text in a given style outside of layout and returns its size in dp. The result is
 * remembered, so the text is measured again only when one of its inputs changes.
 */
package ui.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.DpSize

/**
 * The single character is measured as a whole line of text, so its height is the style's line
 * height rather than the glyph's own height.
 */
@Composable
fun rememberCharSizeDp(
    char: Char,
    textStyle: TextStyle,
): DpSize = rememberTextSizeDp(
    text = AnnotatedString(char.toString()), textStyle
)

@Composable
fun rememberTextSizeDp(
    text: AnnotatedString, textStyle: TextStyle
): DpSize {
    val density = LocalDensity.current
    val measurer = rememberTextMeasurer()
    // Text is measured again only when the text, style or measurer changes.
    val textLayoutResult = remember(text, textStyle, measurer) {
        measurer.measure(text, textStyle)
    }

    // Pixels become dp using the current density, e.g. 42px at density 2.0 gives 21.dp.
    return remember(density, textLayoutResult) {
        // Width and height are whole pixels, so each dp value is a multiple of 1/density.
        val w = with(density) { textLayoutResult.size.width.toDp() }
        val h = with(density) { textLayoutResult.size.height.toDp() }
        DpSize(w, h)
    }
}
