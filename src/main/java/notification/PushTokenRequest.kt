/*
 * Serializable JSON body that carries a push token to the server.
 */
package notification

import kotlinx.serialization.Serializable

@Serializable
data class PushTokenRequest(
    val pushToken: String
)
