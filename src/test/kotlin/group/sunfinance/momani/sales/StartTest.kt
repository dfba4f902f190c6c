/*
 * Launches MainActivity from an intent, with or without a link, inside the RunningBackend and
 * compose rules, and drives the screens through semantics matchers. launch, waitFor,
 * signInAndSetPin and tab are the shared steps: every UI test signs in with the agent, then sets
 * and confirms a PIN before the main tabs appear. The link tests check that a link is kept until
 * sign-in, is opened once and not again after returning or signing in again, and that a link of
 * another host is ignored. One test exercises StartupManager directly, without any UI.
 */
package group.sunfinance.momani.sales

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import app.deeplink.config.DeepLinkConfig
import app.event.AppLockDisplayEvent
import app.startup.ActionResult
import app.startup.LoggingStartupAction
import app.startup.StartupAction
import app.startup.StartupManager
import app.startup.StartupState
import app.viewmodel.AppEvents
import datastore.AppDataStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.States
import stubs.host.HostedMainApplication

/** The app as the manifest starts it (MainApplication, MainActivity), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedMainApplication::class)
class StartTest {
    private val running = RunningBackend()
    private val compose = createEmptyComposeRule()

    /**
     * The backend rule wraps the compose rule, so the agent and its URLs exist before MainActivity
     * starts and remain until the compose rule is done.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(running).around(compose)

    @Test
    fun startShowsSignIn() = launch {
        waitFor(hasText("Log in", ignoreCase = true))
        waitFor(hasText("Username"))
    }

    @Test
    fun linkOpensItsScreenAfterSignIn() = launch(link = "${DeepLinkConfig.baseUri}/notifications") {
        // The link waits for the sign-in: the handler keeps it and sends the app (back) to the sign-in screen.
        val store = KoinPlatform.getKoin().get<AppDataStore>()
        // Polls for up to 20 s until the link is parked under the pending-link key; the
        // waitForIdle inside lets the app handle the intent between reads.
        compose.waitUntil(20_000) {
            compose.waitForIdle()
            runBlocking { store.read("group.sunfinance.PENDING_DEEP_LINK") } != null
        }
        compose.waitForIdle()
        // Signing in releases the kept link, which then opens the notifications screen.
        signInAndSetPin()
        waitFor(hasText("No notifications yet"))

        // Opened once: back from a new application, Main stays on the tab it was left on.
        tab("Applications")
        // Leaving Main for a new application and coming back is the path on which a link still
        // held would reopen.
        compose.onNode(hasContentDescription("New application")).performClick()
        waitFor(hasText("NEXT"))
        // Going back from the form asks for confirmation before leaving.
        Espresso.pressBack()
        waitFor(hasText("Confirm"))
        // Matching the clickable node picks the button and not other text that also reads Confirm.
        compose.onNode(hasText("Confirm") and hasClickAction()).performClick()
        waitFor(hasText("No application found"))
        compose.waitForIdle()
        // Main came back on Applications, not on the linked Notifications tab.
        compose.onNode(isSelectable() and hasText("Applications")).assertIsSelected()
    }

    @Test
    fun applicationLinkOpensThatApplicationsStepAfterSignIn() {
        // The application is seeded up to the application form step, so the link should open that
        // step.
        val id = running.backend.seedApplication(running.username, "256700000001", "CM1234567890AB", until = States.APPLICATION_FORM)
        launch(link = "${DeepLinkConfig.applicationPrefix}$id") {
            signInAndSetPin()
            // The store, brand and model fields show that the application's step opened.
            listOf("Store", "Brand", "Model").forEach { waitFor(hasText(it)) }

            // Opened once: after the lock's Cancel signs out and the agent signs in again, a new application starts empty.
            runBlocking { AppEvents.send(AppLockDisplayEvent) }
            // The lock screen's Cancel signs the agent out.
            waitFor(hasText("Cancel") and hasClickAction())
            compose.onNode(hasText("Cancel") and hasClickAction()).performClick()
            // The second sign-in must not replay the link.
            signInAndSetPin()
            tab("Applications")
            compose.onNode(hasContentDescription("New application")).performClick()
            waitFor(hasText("NEXT"))
            // No Store field after NEXT shows that the new application began empty, not on the
            // linked one.
            compose.onNode(hasText("Store")).assertDoesNotExist()
        }
    }

    @Test
    fun linkOfAnotherHostIsLeftAside() = launch(link = "https://example.org/notifications") {
        signInAndSetPin()
        // A link of another host leaves the app on Home.
        waitFor(isSelectable() and hasText("Home") and isSelected())
        compose.waitForIdle()
        // Notifications is not selected, so the link's path alone did not open that tab.
        compose.onNode(isSelectable() and hasText("Notifications")).assertIsNotSelected()
    }

    @Test
    fun bottomTabsSwitchScreens() = launch {
        signInAndSetPin()
        tab("Applications")
        waitFor(hasText("No application found"))
        tab("Notifications")
        waitFor(hasText("No notifications yet"))
        // tab waits until the item is selected, so Home turning selected again is checked too.
        tab("Home")
    }

    @Test
    fun startupWaitsForAnActionThatNeedsTheUserAndCompletesWithNoActions() = runBlocking {
        val waiting = object : StartupAction {
            override val order = 1
            // UserActionRequired makes the manager stop at this action until it is told the action
            // is done.
            override suspend fun execute(): Result<ActionResult> = Result.success(ActionResult.UserActionRequired)
        }
        val manager = StartupManager(listOf(LoggingStartupAction(), waiting))
        manager.runStartup()
        // LoggingStartupAction has run and the manager now points at the waiting action, not at
        // Completed.
        assertEquals(StartupState.Next(waiting), manager.startupState.value)
        manager.onActionCompleted(waiting)
        assertEquals(StartupState.Completed, manager.startupState.value)

        // With no actions the manager completes at once.
        val empty = StartupManager(emptyList())
        empty.runStartup()
        assertEquals(StartupState.Completed, empty.startupState.value)
    }

    private fun launch(link: String? = null, steps: () -> Unit) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        // The intent is a VIEW with data only when a link is given; otherwise it is a plain
        // launch.
        link?.let { intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(it)) }
        // The scenario closes when steps returns, so no test's activity carries over into the next
        // test.
        ActivityScenario.launch<MainActivity>(intent).use { steps() }
    }

    /**
     * fetchSemanticsNodes gives an empty list instead of throwing when nothing matches, so this
     * polls for up to 20 s and fails only on timeout.
     */
    private fun waitFor(matcher: SemanticsMatcher) =
        compose.waitUntil(20_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    private fun signInAndSetPin() {
        // The sign-in form is ready once the Password field shows.
        waitFor(hasText("Password"))
        // Replaced, not typed: after a sign-out the field holds the last username.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement(running.username)
        // The password field is found by its Password label text.
        compose.onNode(hasSetTextAction() and hasText("Password")).performTextInput(running.password)
        // Scrolled to first because the button may lie below the visible part of the form.
        compose.onNode(hasText("Log in", ignoreCase = true) and hasClickAction()).performScrollTo().performClick()
        waitFor(hasText("Create a PIN to protect", substring = true))
        // The PIN screen's first text field takes 2580, and the confirm step is then given the
        // same digits.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("2580")
        waitFor(hasText("Enter the same PIN", substring = true))
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("2580")
    }

    private fun tab(title: String) {
        val item = isSelectable() and hasText(title)
        waitFor(item)
        compose.onNode(item).performClick()
        // assertIsSelected throws until the tab is selected; runCatching turns that into false, so
        // waitUntil keeps polling for up to 20 s.
        compose.waitUntil(20_000) { runCatching { compose.onNode(item).assertIsSelected() }.isSuccess }
    }
}
