/*
 * A contract only: callers see BearerTokens and SessionState, and the implementation decides where
 * the session is kept.
 */
package auth

import app.model.AuthSession
import app.model.BearerTokens
import session.SessionState

/**
 * The stored session: the HTTP client reads and refreshes its bearer tokens here, sign-in saves
 * the session it gets, and log out clears it.
 */
interface AuthRepository {

    /** The stored access and refresh tokens; both null when there is no session. */
    suspend fun fetchAccessToken(): BearerTokens

    /** Trades the stored refresh token for a new session and stores it; empty when none is stored. */
    suspend fun fetchRefreshToken(): BearerTokens

    suspend fun saveSession(session: AuthSession)

    /** Whether a session is stored. */
    suspend fun fetchSession(): SessionState

    /**
     * LogoutRepository calls this last, after clearing the pending sign-in and resetting the
     * app-lock settings.
     */
    suspend fun logout()
}
