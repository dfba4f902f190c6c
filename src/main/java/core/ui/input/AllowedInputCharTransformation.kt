/*
 * Undoes an edit entirely when the full resulting text does not match the regex, which leaves the
 * previous text in place.
 */
package core.ui.input

import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer

internal class AllowedInputCharTransformation(
    private val allowedInputCharRegex: Regex
) : InputTransformation {

    override fun TextFieldBuffer.transformInput() {
        // The whole text must match, so the regex also has to accept an empty field.
        if (!asCharSequence().toString().matches(allowedInputCharRegex)) {
            revertAllChanges()
        }
    }
}
