/*
 * A contract for signing in; a successful call returns the new AuthSession.
 */
package app.network

import app.model.AuthSession
import auth.Credentials

/**
 * Signs an agent in with username and password.
 */
interface Authenticator {
    suspend fun authenticate(credentials: Credentials): AuthSession
}
