/*
 * Holds the PIN entry screen's state: UI flags and input errors, plus an optional pending event
 * that is null by default.
 */
package app.lock.pinenter

import app.ui.support.Event
import org.jetbrains.compose.resources.StringResource

data class PinEnterState(
    val uiState: UiState = UiState(),
    val event: Event<PinEnterEvent>? = null,
) {
    data class UiState(
        val isBiometricAuthenticationAvailable: Boolean = false,
        val inputErrors: InputErrors = InputErrors(),
        val isReAuthenticateUserLoading: Boolean = false
    )

    /**
     * A null pinErrorResId means no PIN error is set.
     */
    data class InputErrors(val pinErrorResId: StringResource? = null)
}
