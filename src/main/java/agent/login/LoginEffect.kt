package agent.login

import app.camera.ui.UiEffect

/**
 * Sealed, so every login effect must be declared in this module, and a `when` over it can be
 * exhaustive.
 */
sealed class LoginEffect : UiEffect

/** A session is live: go to Main. */
data object LoggedInEvent : LoginEffect()

/** Signed in: the app-lock PIN is set up next. */
data object AppLockSetupEvent : LoginEffect()

/** The session is gone but the app lock can sign in again: ask for the PIN. */
data object AppUnlockEvent : LoginEffect()

/** Signed in from a link: the PIN is set up, then the link is opened. */
data class DeepLinkEvent(val link: String) : LoginEffect()

data object ContactUsEvent : LoginEffect()
