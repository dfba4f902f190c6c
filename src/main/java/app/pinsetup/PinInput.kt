/*
 * Builds a PIN entry field by wrapping CodeInput with a numeric password keyboard and
 * YearValidator's digit filter. The loading flag and error text go straight to CodeInput, and each
 * change to the code is reported through onPinChange.
 */
package app.pinsetup

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import app.codeinput.CodeInput
import org.jetbrains.compose.resources.StringResource
import app.validation.YearValidator

/**
 * The default state is remembered by this call, so the digits survive recomposition even when the
 * caller passes no state.
 */
@Composable
fun PinInput(
    pinLength: Int,
    onPinChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    error: StringResource? = null,
    state: TextFieldState = rememberTextFieldState(),
) {
    // Only digits are taken, up to pinLength. Passing state in lets the caller read or reset the
    // digits.
    CodeInput(
        length = pinLength,
        allowedInputCharRegex = YearValidator.Companion.digitsPattern,
        keyboardType = KeyboardType.NumberPassword,
        onCodeChange = onPinChange,
        modifier = modifier,
        state = state,
        isLoading = isLoading,
        errorText = error,
    )
}
