package core.ui.input

import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer

private class AllowedInputCharTransformation(
    private val allowedInputCharRegex: Regex
) : InputTransformation {

    override fun transformInput(buffer: TextFieldBuffer) {
        // The whole text after the edit must match, not just typed characters; otherwise the
        // entire edit is undone.
        if (!buffer.toString().matches(allowedInputCharRegex)) {
            buffer.revertAllChanges()
        }
    }
}
