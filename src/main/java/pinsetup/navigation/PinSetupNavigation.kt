/*
 * Registers the PIN setup destination and links it to the result that the confirm screen leaves on
 * this back stack entry. The result is collected as state, starting at null, so a first visit
 * never resets. A Back result becomes the resetPin flag for the setup screen. Once the reset is
 * done, onPinResetComplete clears the entry's result, so a later recomposition does not reset the
 * PIN a second time.
 */
package pinsetup.navigation

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.pinconfirm.PinConfirmResult
import kotlinx.serialization.Serializable
import pinconfirm.clearResult
import pinconfirm.observeResult

/** The screen where the agent picks the app-lock PIN. */
@Serializable
data object PinSetupRoute

/**
 * When the agent comes back from confirmation, the confirm screen has left [PinConfirmResult.Back]
 * on this entry: the typed PIN is cleared so a new one is picked, and the result is dropped.
 */
fun NavGraphBuilder.installPinSetupScreen(
    onContinue: (pin: String) -> Unit,
    onCancelClick: () -> Unit,
    onError: (Throwable?) -> Unit,
) {
    composable<PinSetupRoute> { backStackEntry ->
        val result by backStackEntry.observeResult().collectAsStateWithLifecycle(initialValue = null)
        app.pinsetup.PinSetupRoute(
            resetPin = result == PinConfirmResult.Back,
            onPinResetComplete = { backStackEntry.clearResult() },
            onContinue = onContinue,
            onCancelClick = onCancelClick,
            onError = onError,
        )
    }
}
