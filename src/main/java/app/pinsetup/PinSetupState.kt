/*
 * Holds immutable PIN setup screen state: UI data with an optional PIN error string resource, plus
 * an optional event; every field defaults to null.
 */
package app.pinsetup

import app.ui.support.Event
import org.jetbrains.compose.resources.StringResource

data class PinSetupState(
    val uiState: UiState = UiState(),
    val event: Event<Any>? = null
) {
    data class UiState(
        val inputErrors: InputErrors = InputErrors(),
    ) {
        data class InputErrors(
            val pinErrorResId: StringResource? = null,
        )
    }
}
