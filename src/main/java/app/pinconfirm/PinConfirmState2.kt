/*
 * Holds the PIN confirmation screen state: an optional PIN error string resource, a
 * continue-loading flag and an optional outcome event, all defaulting to a blank start.
 */
package app.pinconfirm

import org.jetbrains.compose.resources.StringResource
import app.ui.support.Event

data class PinConfirmState(
        val uiState: UiState = UiState(),
        val event: Event<PinConfirmOutcome>? = null
) {
    data class UiState(
            val inputErrors: InputErrors = InputErrors(),
            val isContinueLoading: Boolean = false
    ) {
        data class InputErrors(
                val pinErrorResId: StringResource? = null
        )
    }
}
