package agent.login

import app.camera.ui.UiEffect

/**
 * Sealed, so every login effect must be declared in this module, and a `when` over it can be
 * exhaustive.
 */
sealed class LoginEffect : UiEffect
