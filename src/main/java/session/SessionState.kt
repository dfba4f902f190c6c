/*
 * Wraps one flag: isLoggedIn returns it unchanged, and equality compares only that flag.
 */
package session

/**
 * Whether a session is stored: after sign-in and PIN setup it stays until log out or until the
 * backend refuses its refresh token.
 */
data class SessionState(private val hasTokens: Boolean) {
    fun isLoggedIn(): Boolean = hasTokens
}
