package app.pinsetup

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import app.codeinput.renderCodeInput
import org.jetbrains.compose.resources.StringResource
import app.validation.YearValidator

@Composable
fun PinInput(
    length: Int,
    onPinChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    error: StringResource? = null,
    state: TextFieldState = rememberTextFieldState(),
) {
    // enabled defaults to false, so callers must pass true for the field to accept input. Passing
    // state in lets the caller read or reset the digits.
    renderCodeInput(
        length = length,
        pattern = YearValidator.Companion.digitsPattern,
        keyboardType = KeyboardType.NumberPassword,
        onCodeChanged = onPinChange,
        modifier = modifier,
        state = state,
        enabled = enabled,
        error = error,
    )
}
