package app.lock.pinenter

import org.jetbrains.compose.resources.StringResource

sealed interface PinEnterEffect {
    /**
     * Carries both whether biometrics can be used and whether the prompt should be shown.
     */
    data class BiometricAuthenticationState(
        val isBiometricAuthenticationAvailable: Boolean,
        val showBiometricAuthenticationPrompt: Boolean
    ) : PinEnterEffect

    data class Navigate(val navigationAction: NavigationAction) : PinEnterEffect
    data object ReAuthenticateUserLoading : PinEnterEffect
    data class ReAuthenticateUserLoadingError(val error: Throwable) : PinEnterEffect
    data object ReAuthenticateUserLoaded : PinEnterEffect
    /**
     * A null resource means there is no PIN error message.
     */
    data class InputErrorState(val pinErrorResId: StringResource?) : PinEnterEffect
}
