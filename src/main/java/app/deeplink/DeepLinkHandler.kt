/*
 * Handles incoming deep link URLs by checking each one against a filter, saving the accepted URL,
 * mapping it to a navigation target and publishing the result in `eventFlow`. The work runs in a
 * coroutine on the main scope, so `handleDeepLink` returns before any event is published. A
 * signed-in user gets the mapped target directly. Otherwise the mapped target is saved as pending
 * and an auth route is published instead. Callers take the event with `consumeEvent`.
 */
package app.deeplink

import auth.AuthRepository
import co.touchlab.kermit.Logger
import config.AppEnvironment
import datastore.AppDataStore
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.launch
import linking.DeepLinkFilter
import linking.DeepLinkMapper
import links.DeepLinkHandlerApi
import navigation.NavigationEvent

class DeepLinkHandler(
    private val appDataStore: AppDataStore,
    private val authSessionRepository: AuthRepository,
    private val deepLinkMapper: DeepLinkMapper,
    private val deepLinkFilter: DeepLinkFilter
) : DeepLinkHandlerApi {

    private val scope = MainScope()
    /**
     * Holds at most one event, so a newer emit replaces one that has not been consumed yet.
     */
    override val eventFlow = MutableStateFlow<NavigationEvent?>(null)

    /**
     * Returns the current event and clears it in one atomic step, so each event is handed out
     * once.
     */
    override fun consumeEvent(): NavigationEvent? = eventFlow.getAndUpdate { null }

    override fun handleDeepLink(url: String) {
        Logger.d("Deep link triggered $url", tag = "DeepLink")

        scope.launch {
            // A rejected URL stops here, before anything is stored or emitted.
            if (!deepLinkFilter.accepts(url)) return@launch

            appDataStore.putString("group.sunfinance.URL", url)

            val event = deepLinkMapper.toNavigationEvent(url)
            val session = authSessionRepository.fetchSession()

            if (session.isLoggedIn()) {
                eventFlow.emit(NavigationEvent(event))
            } else {
                // Not signed in: remember the link and go to authentication
                Logger.d("Pending deep link $event", tag = "DeepLink")
                // Stores the mapped target rather than the raw URL.
                appDataStore.putString("group.sunfinance.PENDING_DEEP_LINK", event)
                eventFlow.emit(NavigationEvent(AppEnvironment.current.baseUrl + "/auth"))
            }
        }
    }
}
