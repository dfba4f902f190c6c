package app.model

import auth.Token
import auth.UserId
import kotlinx.serialization.Serializable

/**
 * What sign-in and refresh return: the agent's id with a short-lived access token and the refresh
 * token that buys the next one.
 */
@Serializable
data class AuthSession(
    val userId: UserId,
    val accessToken: Token,
    val refreshToken: Token,
)
