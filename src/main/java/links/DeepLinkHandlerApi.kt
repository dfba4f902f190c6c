package links

import kotlinx.coroutines.flow.StateFlow
import navigation.NavigationEvent

/**
 * Takes the links the app is opened with and hands each on as one navigation event, to whoever
 * listens for them in the navigation.
 */
interface DeepLinkHandlerApi {
    /** The latest event not yet consumed, or null. */
    val eventFlow: StateFlow<NavigationEvent?>

    /** Takes the pending event, so that it is handled once. */
    fun consumeEvent(): NavigationEvent?

    fun handleDeepLink(url: String)
}
