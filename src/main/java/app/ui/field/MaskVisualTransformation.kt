package app.ui.field

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import kotlin.math.absoluteValue

/**
 * Each '#' in mask takes one typed character, and every other mask character is a literal placed
 * around them. For example, mask "##-##" shows "123" as "12-3".
 */
class MaskVisualTransformation(private val mask: String) : VisualTransformation {

    private val literalIndices = mask.indices.filter { mask[it] != '#' }

    override fun filter(text: AnnotatedString): TransformedText {
        var out = ""
        var maskIndex = 0

        // Literals are only inserted before a typed character, so trailing literals never show.
        // Characters past the last '#' are appended without literals.
        for (c in text) {
            while (maskIndex in literalIndices) {
                out += mask[maskIndex]
                maskIndex++
            }

            out += c
            maskIndex++
        }

        return TransformedText(AnnotatedString(out), offsetMapping())
    }

    private fun offsetMapping() = object : OffsetMapping {
        /**
         * Maps offsets from the original (unmasked) text
         * to the transformed (masked) text
         */
        override fun originalToTransformed(offset: Int): Int {
            val safeOffset = offset.absoluteValue

            if (safeOffset == 0) return 0

            // Cut the mask just before the placeholder that holds the given offset
            var maskPrefix = mask
            var placeholders = 0
            for (index in mask.indices) {
                if (mask[index] == '#') {
                    placeholders++
                }
                // Stops at the offset-th placeholder. With "##-##" and offset 3, this stops at
                // index 3 and returns 4. An offset beyond the placeholder count returns mask
                // length plus one.
                if (placeholders >= safeOffset) {
                    maskPrefix = mask.substring(0, index)
                    break
                }
            }

            return maskPrefix.length + 1
        }

        /**
         * Maps offsets from the transformed (masked) text
         * back to the original (unmasked) text
         */
        override fun transformedToOriginal(offset: Int): Int {
            val safeOffset = offset.absoluteValue

            // Counts placeholders within the first offset mask characters. Offset 3, "12-", maps
            // to 2.
            return mask
                .take(safeOffset)
                .count { it == '#' }
        }
    }
}
