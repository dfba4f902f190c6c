/*
 * Collects the handler's link events while composed and passes each consumed event to the latest
 * onEvent callback.
 */
package app.deeplink

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.flow.filterNotNull
import links.DeepLinkHandlerApi
import navigation.NavigationEvent
import org.koin.compose.koinInject

/**
 * Hands each link event of [DeepLinkHandlerApi] to [onEvent] while this is composed; an event that
 * came before (the link the app was opened with) is handed on when it starts.
 */
@Composable
fun DeepLinkListener(handler: DeepLinkHandlerApi = koinInject(), onEvent: (NavigationEvent) -> Unit) {
    // Keeps the newest callback without restarting the collector when the caller passes a new
    // lambda.
    val currentOnEvent = rememberUpdatedState(onEvent)
    // Collection restarts only when the handler instance changes.
    LaunchedEffect(handler) {
        handler.eventFlow.filterNotNull().collect {
            // Consuming clears the flow, so a recomposed listener doesn't replay the event.
            handler.consumeEvent()?.let { event -> currentOnEvent.value(event) }
        }
    }
}
