package notification

import app.application.Notification
import app.data.NotificationDao
import app.date.DateFormatter
import app.events.OfferEvent
import app.events.TokenListener
import app.logging.ExceptionLoggers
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
    private val notificationDao: NotificationDao,
) : TokenListener {

    /**
     * MainScope runs on the main dispatcher with a SupervisorJob, so one failed upload does not
     * cancel later ones.
     */
    private val scope: CoroutineScope = MainScope()

    override fun onEvent(title: String?, body: String?, data: Map<String, Any?>) {
        super.onEvent(title, body, data)
        // Every push with texts goes to the inbox, unread. One the system showed while the app was
        // away comes here only when tapped, without its texts: there is nothing to list.
        if (title == null && body == null) return
        // Stamped on arrival, so pushes keep their order however the inserts are scheduled.
        val receivedAt = DateFormatter.now()
        scope.launch {
            runCatching {
                notificationDao.insert(
                    Notification(title = title.orEmpty(), message = body.orEmpty(), createdAt = receivedAt, payload = data)
                )
            }.onFailure { ExceptionLoggers.logException("Could not store notification: ${it.message}", it) }
        }
    }

    override fun getItems(): List<OfferEvent> {
        return listOf(OfferEvent.DEFAULT)
    }

    override fun onData(data: Map<String, Any?>) {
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
