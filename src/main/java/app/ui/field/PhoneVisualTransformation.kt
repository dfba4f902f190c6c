/*
 * Pulls up to maxDigits digits from the raw text, skipping other chars, and builds the dashed
 * display. It also builds lookup tables for PhoneOffsetMapping: raw indices of the kept digits,
 * kept-digit counts per raw offset, and where the dashes fall.
 */
package app.ui.field

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Formats up to [maxDigits] digits as ####-##-## with cursor-safe offset mapping.
 */
class PhoneVisualTransformation(
    private val maxDigits: Int = 8,
) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val originalText = text.text

        val digitBuilder = StringBuilder(maxDigits)
        val digitIndices = ArrayList<Int>(maxDigits)

        for (index in originalText.indices) {
            val ch = originalText[index]
            if (ch.isDigit()) {
                // Digits past the cap are left out of both the display and the index list.
                if (digitIndices.size >= maxDigits) {
                    break
                }
                digitIndices += index
                digitBuilder.append(ch)
            }
        }

        val digits = digitBuilder.toString()
        val formatted = buildString(digits.length + 2) {
            digits.forEachIndexed { index, char ->
                append(char)
                // A dash follows the 4th and 6th digits, so 4 digits already show a trailing dash:
                // "1234-".
                if (index == 3 || index == 5) {
                    append('-')
                }
            }
        }

        // The array is sized length + 1 so the offset after the last char has an entry. For "12a3"
        // it is [0,1,2,2,3].
        val originalToDigit = IntArray(originalText.length + 1)
        var digitOffset = 0
        for (index in originalText.indices) {
            originalToDigit[index] = digitOffset
            if (originalText[index].isDigit() && digitOffset < maxDigits) {
                digitOffset += 1
            }
        }
        originalToDigit[originalText.length] = digitOffset

        val groupStarts = buildList {
            if (formatted.length > 3) add(4)
            if (formatted.length > 5) add(6)
        }
        // Each start is shifted by the dashes before it, which gives display indices. For example,
        // [4, 6] becomes [4, 7].
        val transformedGroupStarts = groupStarts.mapIndexed { index, offset ->
            offset + index
        }

        val offsetMapping = PhoneOffsetMapping(
            originalText = originalText,
            digitOffsets = originalToDigit,
            digitCount = digits.length,
            groupStarts = groupStarts,
            transformedText = formatted,
            transformedGroupStarts = transformedGroupStarts,
            digitIndices = digitIndices,
        )

        return TransformedText(
            text = AnnotatedString(formatted),
            offsetMapping = offsetMapping,
        )
    }
}
