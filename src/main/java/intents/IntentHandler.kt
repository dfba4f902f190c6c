/*
 * Acts as a process-wide singleton. initialize only swaps in a tagged logger, and handleIntent
 * does the routing, fetching the link handler from Koin on every call.
 */
package intents

import android.content.Intent
import co.touchlab.kermit.Logger
import links.DeepLinkHandlerApi
import notification.handleNotificationIntent
import notifier.KmpNotifier
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Takes the intents the activity is started or resumed with: a tapped notification's payload goes
 * to the notifier's listeners, and a link to open (also the one a notification carries) to the
 * app's [DeepLinkHandlerApi].
 */
object IntentHandler : KoinComponent {

    /**
     * Until initialize runs, the untagged Kermit Logger is used, so earlier calls still log.
     */
    private var logger: Logger = Logger

    /** Names the handler's log lines after [tag] and records which app, [identifier], it serves. */
    fun initialize(tag: String, identifier: String) {
        logger = Logger.withTag(tag)
        logger.d { "Handling intents of $identifier" }
    }

    fun handleIntent(intent: Intent?) {
        // Every intent, null included, goes to the notifier first; only after that is a link
        // looked for.
        KmpNotifier.handleNotificationIntent(intent)
        // A null intent, an action other than ACTION_VIEW, or missing data returns here without
        // touching the link handler.
        val link = intent?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString ?: return
        logger.d { "Link to open: $link" }
        // get resolves from Koin at call time and throws if no DeepLinkHandlerApi is registered.
        get<DeepLinkHandlerApi>().handleDeepLink(link)
    }
}
