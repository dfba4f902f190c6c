/*
 * Hosts the Compose UI in one activity and sends the launch intent and every later intent to the
 * deep-link handler. On create and on each resume it reads the saved username and, when one
 * exists, tags the analytics tracker and both loggers with it. The handler gets its tag and config
 * identifier inside a coroutine, while the launch intent is passed to it at once.
 */
package group.sunfinance.momani.sales

import analytics.SwappableAnalyticsLogger
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import config.AppConfig
import container.AppContainer
import datastore.AppDataStore
import intents.IntentHandler
import kotlinx.coroutines.launch
import app.logging.ExceptionLoggers
import org.koin.android.ext.android.inject
import resources.DefaultResources
import analytics.AnalyticsTracker

class MainActivity : ComponentActivity() {
    private val sessionStore: AppDataStore by inject()

    /**
     * Runs in a coroutine, so the user id is applied after this method returns; with no saved
     * username nothing is tagged.
     */
    private fun loadSavedUser() {
        lifecycleScope.launch {
            val username = sessionStore.read("group.sunfinance.USERNAME")
            if (username != null) {
                AnalyticsTracker.setUserId(username)
                ExceptionLoggers.logContext(mapOf("userId" to username))
                SwappableAnalyticsLogger.attachContext(mapOf("userId" to username))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both bars are transparent so the content draws behind them, and auto picks light or dark
        // bar icons from the system theme.
        enableEdgeToEdge(
            statusBarStyle =
                SystemBarStyle.auto(
                    Color.TRANSPARENT,
                    Color.TRANSPARENT,
                ),
            navigationBarStyle =
                SystemBarStyle.auto(
                    Color.TRANSPARENT,
                    Color.TRANSPARENT,
                ),
        )
        loadSavedUser()
        setContent {
            AppContainer { MainNavHost() }
        }
        lifecycleScope.launch {
            val tag = DefaultResources.ID
            val config = AppConfig.settings.identifier
            IntentHandler.initialize(tag, config)
        }

        IntentHandler.handleIntent(intent)
        // The link goes through the deep-link handler alone: a nested NavController made later (a
        // new application flow after another sign-in) would otherwise open it again by itself.
        intent.data = null
    }

    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        // Intents delivered while the activity already exists go to the same handler as the launch
        // intent.
        IntentHandler.handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Reading again here picks up a username saved since the previous read.
        loadSavedUser()
    }
}
