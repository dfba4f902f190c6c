/*
 * Keeps the lock settings as one serializable value with a default for every field, so an empty
 * JSON object decodes to a lock that is off. The PIN alone decides isEnabled, while signing in
 * again also needs stored credentials.
 */
package app.settings

import kotlinx.serialization.Serializable

/**
 * The app-lock settings of the signed-in agent: the PIN, whether a fingerprint may stand in for
 * it, and the agent's credentials, with which the PIN signs in again once the session is gone.
 */
@Serializable
data class UserSettings(
    val account: Account? = null,
    val pin: String? = null,
    val isBiometricEnabled: Boolean = false,
) {
    @Serializable
    data class Account(val username: String, val password: String)

    /** The app lock is on once a PIN is set. */
    val isEnabled: Boolean get() = pin != null

    /** The lock can sign the agent in again, so a missing session is unlocked with the PIN. */
    fun requiresUnlock(): Boolean = isEnabled && account != null
}
