/*
 * Pairs an auth session with the credentials that go with it.
 */
package auth

import app.model.AuthSession

data class PendingAuthSessionData(
    val authSession: AuthSession,
    val credentials: Credentials,
)
