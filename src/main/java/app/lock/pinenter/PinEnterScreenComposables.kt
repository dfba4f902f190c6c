/*
 * Holds reusable composable lambdas as fields of one object: a PIN entry title text, a cancel
 * label for a button row, and a PIN entry screen shown with fixed sample state. Both text lambdas
 * look up localized strings through stringResource.
 */
package app.lock.pinenter

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.strings.ResStrings
import app.ui.strings.cancel
import applock.resources.PinEnterStringKeys
import applock.resources.pinEnterTitle
import org.jetbrains.compose.resources.stringResource

internal object PinEnterScreenComposables {
    val textLambda: @Composable () -> Unit = { TextContent() }
    /**
     * The RowScope receiver lets this lambda fill any slot that expects row content, such as a
     * button's content.
     */
    val textButtonLambda: @Composable (RowScope.() -> Unit) = { TextButtonContent() }

    // Screen content with biometrics available and no-op callbacks.
    private val pinEnterScreenLambda = @Composable { PinEnterContent() }

    @Composable
    private fun TextContent() = Text(text = stringResource(PinEnterStringKeys.pinEnterTitle))

    @Composable
    private fun RowScope.TextButtonContent() = Text(text = stringResource(ResStrings.cancel))

    @Composable
    private fun PinEnterContent() {
        // Only biometrics is set, so input errors stay empty and loading stays false.
        val uiState = PinEnterState.UiState(isBiometricAuthenticationAvailable = true)
        PinEnterScreen(
            uiState = uiState,
            onBiometricAuthenticationClick = {},
            onCancelClick = {},
            onPinChange = {}
        )
    }
}
