/*
 * Pieces of the PIN entry screen's state, each describing a change to one part: biometrics,
 * navigation, the re-authentication request's progress, or the PIN input error.
 */
package app.lock.pinenter

import org.jetbrains.compose.resources.StringResource

sealed interface PinEnterPartialState {
    /**
     * Carries both whether biometrics can be used and whether the prompt should be shown.
     */
    data class BiometricAuthenticationState(
        val isBiometricAuthenticationAvailable: Boolean,
        val showBiometricAuthenticationPrompt: Boolean
    ) : PinEnterPartialState

    /**
     * Carries a PinEnterEvent along the state path rather than through a separate stream.
     */
    data class Navigate(val navigationAction: PinEnterEvent) : PinEnterPartialState
    /**
     * The three steps of one re-authentication request: Loading, then either Loaded or
     * LoadingError with its cause.
     */
    data object ReAuthenticateUserLoading : PinEnterPartialState
    data class ReAuthenticateUserLoadingError(val error: Throwable) : PinEnterPartialState
    data object ReAuthenticateUserLoaded : PinEnterPartialState
    /**
     * A null resource means there is no PIN error message.
     */
    data class InputErrorState(val pinErrorResId: StringResource?) : PinEnterPartialState
}
