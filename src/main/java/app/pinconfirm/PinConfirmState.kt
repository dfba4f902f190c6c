package app.pinconfirm

import org.jetbrains.compose.resources.StringResource

/**
 * Being sealed, a when over these states can be exhaustive without an else branch.
 */
sealed interface PinConfirmState {
    data class InputErrorState(val pinErrorResId: StringResource?) : PinConfirmState
    data object ContinueLoading : PinConfirmState
    data class ContinueLoaded(
        val shouldStartBiometricSetup: Boolean,
    ) : PinConfirmState
    data class ContinueLoadingError(val error: Throwable) : PinConfirmState
    data class Navigate(val navigationAction: NavigationAction) : PinConfirmState
}
