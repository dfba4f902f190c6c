/*
 * Keeps a single transformation across recompositions and builds a new one only when a different
 * regex is passed in.
 */
package core.ui.input

import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberAllowedInputCharTransformation(
    allowedInputCharRegex: Regex
): InputTransformation {
    return remember(allowedInputCharRegex) {
        AllowedInputCharTransformation(allowedInputCharRegex)
    }
}
