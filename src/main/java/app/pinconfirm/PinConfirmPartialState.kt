/*
 * One sealed type per kind of change in PIN confirmation, each carrying only the data that change
 * needs.
 */
package app.pinconfirm

import org.jetbrains.compose.resources.StringResource

/**
 * Being sealed, a when over these states can be exhaustive without an else branch.
 */
sealed interface PinConfirmPartialState {
    data class InputErrorState(val pinErrorResId: StringResource?) : PinConfirmPartialState
    data object ContinueLoading : PinConfirmPartialState
    data class ContinueLoaded(
        val shouldStartBiometricSetup: Boolean,
    ) : PinConfirmPartialState
    data class ContinueLoadingError(val error: Throwable) : PinConfirmPartialState
    /**
     * Wraps a PinConfirmOutcome, so navigation results travel through the same stream as the other
     * changes.
     */
    data class Navigate(val navigationAction: PinConfirmOutcome) : PinConfirmPartialState
}
