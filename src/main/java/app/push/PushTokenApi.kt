/*
 * Sends the push token as a JSON PushTokenRequest body through the injected Ktor client, to the
 * push-token URL read from AppConfig at call time.
 */
package app.push

import config.AppConfig
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import notification.PushTokenRequest

/**
 * Registers this install's push token for the signed-in agent, as the token refresh in
 * AgentNotificationHandler does; failures reach the caller, which logs them.
 */
class PushTokenApi(private val httpClient: HttpClient) {

    /**
     * The response body is never read, and any exception from the request goes up to the caller.
     */
    suspend fun register(token: String) {
        httpClient.post(AppConfig.instance.urls().pushTokenUrl()) {
            contentType(ContentType.Application.Json)
            setBody(PushTokenRequest(pushToken = token))
        }
    }
}
