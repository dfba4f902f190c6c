/*
 * Runs the app version check against settings documents served by the test backend, reads the
 * UpgradeAppEvent it sends on the EventBus, then shows the upgrade destination the way the
 * navigation shell would for that event. check() subscribes before it calls the use case, gives
 * the bus time to deliver, and then stops listening, so each call yields at most one event. The
 * app reports 1.0.0, so a minimal version above it forces the upgrade and a latest version above
 * it only offers one. The last test steers the check through its data store keys: the run gate,
 * the gate's TTL and the settings sync cache.
 */
package app.upgrade

import androidx.compose.material3.Text
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.auth.AuthTestBase
import app.config.Config
import app.event.UpgradeAppEvent
import app.eventbus.EventBus
import app.usecase.CheckAppVersionUseCase
import datastore.AppDataStore
import group.sunfinance.core.ui.upgrade.navigation.AppUpgrade
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.test.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig
import stubs.backend.SettingsDocument
import theme.AppTheme

/** The version check (J7) against the settings document of the backend stand-in; the app is 1.0.0. */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = android.app.Application::class)
class AppVersionCheckTest : AuthTestBase() {

    /**
     * An empty ComponentActivity host lets showUpgrade set its own content, and gives the tests a
     * back dispatcher and a Robolectric shadow to read started intents from.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /** The upgrade event the check sends, or null when it sends none. */
    private fun check(): UpgradeAppEvent? = runBlocking {
        val events = mutableListOf<UpgradeAppEvent>()
        // UNDISPATCHED runs the collector up to its first suspension at once, so it is subscribed
        // before execute() runs; a default launch inside runBlocking would start only once the
        // body first suspends.
        val listener = launch(start = CoroutineStart.UNDISPATCHED) {
            get<EventBus>().eventsOf(UpgradeAppEvent::class).collect { events += it }
        }
        get<CheckAppVersionUseCase>().execute()
        // The bus hands a sent event on when the listener next runs.
        delay(100)
        // The collector never completes on its own, and runBlocking waits for its children, so
        // without this cancel check() would never return.
        listener.cancel()
        // singleOrNull gives null both when nothing was sent and when more than one event arrived,
        // so a duplicate send also fails the equality checks.
        events.singleOrNull()
    }

    /** Shows the start screen and opens the upgrade as the navigation shell does for [event]. */
    private fun showUpgrade(event: UpgradeAppEvent) {
        // Assigned during composition; runOnIdle below runs only after setContent has composed, so
        // the controller is set by then.
        lateinit var navController: NavHostController
        rule.setContent {
            AppTheme {
                navController = rememberNavController()
                NavHost(navController, startDestination = "start") {
                    composable("start") { Text("Start screen") }
                    appUpgradeScreen(navController) {}
                }
            }
        }
        rule.runOnIdle {
            navController.navigate(AppUpgrade(event.isForced)) {
                // For a forced upgrade, popping up to 0 inclusively clears the whole back stack,
                // start screen included, so back has nowhere to go; the forced test relies on
                // this.
                if (event.isForced) popUpTo(0) { inclusive = true }
            }
        }
    }

    @Test
    fun belowTheMinimalVersionTheForcedPageShowsAndBackDoesNotLeaveIt() {
        // Minimal 1.2.0 is above the app's 1.0.0, so the check must send a forced event.
        backend.settings = SettingsDocument(minimalVersion = "1.2.0", latestVersion = "1.3.0", storeUrl = "https://store.example/app")
        val event = check()
        assertEquals(UpgradeAppEvent(isForced = true), event)
        // Besides the event, the check publishes the document's store link in
        // Config.appUpgradeUrl.
        assertEquals("https://store.example/app", Config.appUpgradeUrl.value)

        showUpgrade(event!!)
        rule.onNodeWithText("Update is required").assertExists()
        rule.runOnIdle { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithText("Update is required").assertExists()
        // Its button opens the store link of the settings document.
        rule.onNodeWithText("UPDATE").performClick()
        // Robolectric records the started intent instead of leaving the app, so its data can be
        // read back here.
        assertEquals("https://store.example/app", shadowOf(rule.activity).nextStartedActivity.dataString)
    }

    @Test
    fun belowTheLatestVersionTheDialogShowsAndIsDismissed() {
        // 1.0.0 is at least the minimal 0.9 but below the latest 1.0.1, so the event is not
        // forced.
        backend.settings = SettingsDocument(minimalVersion = "0.9", latestVersion = "1.0.1")
        val event = check()
        assertEquals(UpgradeAppEvent(isForced = false), event)

        showUpgrade(event!!)
        rule.onNodeWithText("New version available").assertExists()
        // The non-forced route kept the start screen beneath it, so dismissing returns there.
        rule.onNodeWithText("Dismiss").performClick()
        rule.onNodeWithText("Start screen").assertExists()
    }

    @Test
    fun anUpToDateAppIsLeftAlone() {
        // Being equal to both versions counts as up to date, so no event is sent at all.
        backend.settings = SettingsDocument(minimalVersion = "1.0.0", latestVersion = "1.0.0")
        assertNull(check())
    }

    @Test
    fun theCheckWaitsOutItsGateAndReadsTheCachedDocumentForItsMaxAge() {
        backend.settings = SettingsDocument(minimalVersion = "0.1", latestVersion = "1.1")
        assertEquals(UpgradeAppEvent(isForced = false), check())

        // Within the 6 h gate the check does not run at all.
        backend.settings = SettingsDocument(minimalVersion = "2.0", latestVersion = "2.0")
        assertNull(check())

        // The forced page reopens the gate; within the 5 min sync the cached document still serves.
        runBlocking { get<AppDataStore>().remove("group.sunfinance.APP_VERSION_CHECK") }
        // With the gate removed the check runs, yet it still answers from the first, non-forcing
        // document because the sync cache is still fresh.
        assertEquals(UpgradeAppEvent(isForced = false), check())

        // A gate of 1 s, once passed, reads the settings again.
        runBlocking { get<AppDataStore>().putString("group.sunfinance.APP_VERSION_CHECK_TTL", "1") }
        // Sleeping past the 1 s TTL lets the gate lapse; removing the sync key next makes the
        // check fetch the 2.0 document, which forces the upgrade.
        Thread.sleep(1_100)
        runBlocking { get<AppDataStore>().remove("group.sunfinance.APP_SETTINGS_SYNC") }
        assertEquals(UpgradeAppEvent(isForced = true), check())

        // The check stores its gate back in seconds, so the 1 s gate holds for the next check too.
        Thread.sleep(1_100)
        // The settings are still 2.0, so once the stored gate has lapsed the result is forced
        // again; a null here would mean the gate was stored back longer than 1 s.
        assertEquals(UpgradeAppEvent(isForced = true), check())
    }
}
