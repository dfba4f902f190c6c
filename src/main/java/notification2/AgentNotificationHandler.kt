package notification2

import app.events.OfferEvent
import app.events.TokenListener
import app.logging2.ExceptionLoggers
import config.AppConfig
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import co.touchlab.kermit.Logger

class AgentNotificationHandler(
    private val httpClient: HttpClient,
) : TokenListener {

    /**
     * MainScope runs on the main dispatcher with a SupervisorJob, so one failed upload does not
     * cancel later ones.
     */
    private val scope: CoroutineScope = MainScope()

    override fun onEvent(category: String, action: String, params: Map<*, *>) {
        super.onEvent(category, action, params)
    }

    override fun getItems(): List<OfferEvent> {
        return listOf(OfferEvent.DEFAULT)
    }

    override fun onData(data: Map<*, *>) {
        super.onData(data)
    }

    override fun onNewToken(token: String) {
        Logger.d("AgentNotificationHandler") {
            "New token received"
        }
        // Launched so onNewToken returns at once; the upload finishes later on the scope.
        scope.launch {
            runCatching {
                httpClient.preparePost(
                    urlString = AppConfig.instance.urls().pushTokenUrl()
                ) {
                    // JSON content type tells the client how to serialize the request object
                    // passed to setBody.
                    contentType(ContentType.Application.Json)
                    setBody(PushTokenRequest(
                        pushToken = token
                    ))

                }.execute()
            }.onFailure { exception ->
                // A 401 means the agent is not authenticated; it is only logged at debug level.
                if (exception is ClientRequestException && exception.response.status.value == 401) {
                    Logger.d("AgentNotificationHandler") {
                        "Unauthenticated agent"
                    }
                } else {
                    // Every failure other than a 401 client error is logged as an exception,
                    // network errors included.
                    ExceptionLoggers.logException("Could not update push token: ${exception.message}", exception)
                }
            }
        }
    }
}
