/*
 * Holds ready-made composable lambdas for the PIN setup screen: a title and a cancel label read
 * from string resources, plus a placeholder that draws the full screen.
 */
package app.pinsetup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import applock.resources.PinEnterStringKeys
import applock.resources.pinSetupTitle
import org.jetbrains.compose.resources.stringResource
import app.ui.strings.ResStrings
import app.ui.strings.cancel

object PinSetupComposables {
    val titleLambda: @Composable () -> Unit = {
        Text(stringResource(PinEnterStringKeys.pinSetupTitle))
    }

    /**
     * Its receiver is RowScope, so it can only be called inside a Row scope, such as a button's
     * content.
     */
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(ResStrings.cancel))
    }

    // Screen with a default state and no-op callbacks.
    val placeholderLambda: @Composable () -> Unit = {
        PinSetupScreen(
            uiState = PinSetupState.UiState(),
            pinState = rememberTextFieldState(),
            onCancelClick = {},
            onPinChange = {},
        )
    }
}
