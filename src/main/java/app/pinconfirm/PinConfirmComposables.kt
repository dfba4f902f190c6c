package app.pinconfirm

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import applock.resources.PinEnterStringKeys
import applock.resources.pinConfirmTitle
import org.jetbrains.compose.resources.stringResource

/**
 * [Composable] lambdas used by the PIN confirm screen.
 */
internal object PinConfirmComposables {

    /**
     * Renders only the localized title, not the screen body.
     */
    val screenLambda: @Composable () -> Unit = { showTitle() }

    /** Screen content with a default state and no-op callbacks. */
    val pinEntryLambda: @Composable () -> Unit = { showPinEntry() }

    @Composable
    private fun showTitle() {
        // stringResource can only be called during composition, which is why this is a composable
        // function.
        Text(stringResource(PinEnterStringKeys.pinConfirmTitle))
    }

    @Composable
    private fun showPinEntry() {
        PinConfirmScreen(PinConfirmState.UiState(), {}, {})
    }
}
