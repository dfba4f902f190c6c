/*
 * Maps caret offsets between the raw text and its dashed form, using tables built by
 * PhoneVisualTransformation. A raw offset goes through a per-char digit count, and a displayed
 * offset has the dashes before it subtracted.
 */
package app.ui.field

import androidx.compose.ui.text.input.OffsetMapping

internal class PhoneOffsetMapping(
    private val originalText: String,
    private val digitOffsets: IntArray,
    private val digitCount: Int,
    private val groupStarts: List<Int>,
    private val transformedText: String,
    private val transformedGroupStarts: List<Int>,
    private val digitIndices: ArrayList<Int>,
) : OffsetMapping {
    override fun originalToTransformed(offset: Int): Int {
        val boundedOffset = offset.coerceIn(0, originalText.length)
        val digitPosition = digitOffsets[boundedOffset].coerceIn(0, digitCount)
        // A dash counts once its digit position is reached. With starts [4, 6], digit position 4
        // maps to 5, just past the first dash.
        val dashesBefore = groupStarts.count { it <= digitPosition }

        return (digitPosition + dashesBefore).coerceIn(0, transformedText.length)
    }

    override fun transformedToOriginal(offset: Int): Int {
        val boundedOffset = offset.coerceIn(0, transformedText.length)
        val hasAdjacentGroupStart = transformedGroupStarts.any { it == boundedOffset - 1 }
        // On "1234-56-78", whose dashes are at 4 and 7, offset 5 has one dash before it. It is
        // therefore digit 4 and maps to just after that digit's raw index.
        val dashesBefore = transformedGroupStarts.count { it < boundedOffset }
        val digitPosition = (boundedOffset - dashesBefore).coerceIn(0, digitCount)

        return when {
            digitPosition == 0 -> 0
            digitPosition == digitCount -> digitIndices.lastOrNull()?.plus(1) ?: 0
            hasAdjacentGroupStart -> digitIndices
                .getOrNull(digitPosition - 1)
                ?.plus(1)
                ?: originalText.length
            else -> digitIndices
                .getOrNull(digitPosition - 1)
                ?.plus(1)
                ?: originalText.length
        }.coerceIn(0, originalText.length)
    }
}
