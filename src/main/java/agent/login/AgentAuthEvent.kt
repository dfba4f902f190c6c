/*
 * Closed set of inputs the agent sign-in screen sends its view model: the screen's start, edits of
 * each field, submitting, and asking to make contact.
 */
package agent.login

import app.camera.ui.ProgressEffectBase

/**
 * What the sign-in screen reports to [AgentLoginVM]. The two text fields send their own change
 * events, so the view model tells them apart by type.
 */
sealed class AgentAuthEvent : ProgressEffectBase {
    /** The screen has started: route on the stored session, or prefill the last username. */
    data object Start : AgentAuthEvent()

    data class UsernameChanged(val value: String) : AgentAuthEvent()

    data class PasswordChanged(val value: String) : AgentAuthEvent()

    data object Submit : AgentAuthEvent()

    data object ContactUs : AgentAuthEvent()
}
