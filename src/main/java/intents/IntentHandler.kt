package intents

import android.content.Intent
import links.DeepLinkHandlerApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Takes the intents the activity is started or resumed with: a link to open goes to the app's
 * [DeepLinkHandlerApi].
 */
object IntentHandler : KoinComponent {

    fun handleIntent(intent: Intent?) {
        val link = intent?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString ?: return
        get<DeepLinkHandlerApi>().handleDeepLink(link)
    }
}
