/*
 * Renders the agent sign-in graph and the FAQ graph in a NavHost and drives them against the
 * backend. Every navigation the sign-in screen asks for is recorded in navigations instead of
 * being carried out, so each test asserts on exactly where the screen meant to go. Because real
 * network replies arrive on wall time, waitUntil advances both real time and the compose clock
 * until a condition holds. The logout test renders LogoutDialog alone, then checks the stored
 * session and the app lock settings.
 */
package app.auth

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.applock.GetAppLockSettingsUseCase
import app.faq.faqGraph
import app.settings.UserSettings
import app.usecase.UpdateAppLockSettingsUseCase
import app.ui.dialog.LogoutDialog
import auth.AuthRepository
import auth.PendingAuthSessionDataStore
import datastore.AppDataStore
import group.sunfinance.feature.auth.ui.navigation.AgentAuth
import group.sunfinance.feature.faq.ui.navigation.FaqNavigation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.test.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import theme.AppTheme

/** The sign-in screen (J2), contact us (J28) and the logout dialog (J6) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SignInTest : AuthTestBase() {

    /**
     * Each test calls setContent on this rule exactly once, through showSignIn or directly.
     */
    @get:Rule
    val rule = createComposeRule()

    /**
     * Order matters: tests compare the whole list, so an extra or repeated navigation fails them.
     */
    private val navigations = mutableListOf<String>()

    private fun showSignIn() = rule.setContent {
        AppTheme {
            val navController = rememberNavController()
            NavHost(navController, startDestination = AgentAuth) {
                // The first three callbacks record fixed names and the next three record their
                // argument. The last one really navigates, so contact us opens a screen the test
                // can inspect.
                agentAuthGraph(
                    { navigations += "main" }, { navigations += "pin setup" }, { navigations += "pin entry" },
                    { navigations += it }, { navigations += it }, { navigations += it.toString() },
                    { navController.navigate(FaqNavigation.ContactUsUnauthorized()) },
                )
                // Registered so that FaqNavigation.ContactUsUnauthorized is a destination this
                // NavHost knows.
                faqGraph(navController)
            }
        }
    }

    // The backend replies in real time, so each check lets some pass, on the wall and on the
    // screen's clock.
    private fun waitUntil(condition: () -> Boolean) {
        // Twenty seconds of wall time in all. Each round sleeps 20 ms, advances the compose clock
        // by the same 20 ms, then lets composition settle. check throws "Timed out" once the
        // deadline passes with the condition still false.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(20)
            rule.mainClock.advanceTimeBy(20)
            rule.waitForIdle()
        }
    }

    private fun waitFor(text: String) = waitUntil {
        // Fetching the nodes returns an empty list instead of failing when nothing matches yet, so
        // this can be polled. A substring match also finds the text inside longer labels.
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Shows the screen once it has routed and filled in the last username, "agent". */
    private fun showSignInFilled() {
        // Stored before the screen is composed, so the screen finds it when it first loads.
        runBlocking { get<AppDataStore>().putString("group.sunfinance.USERNAME", "agent") }
        showSignIn()
        // Waiting for "agent" proves the screen has routed and filled the field, not merely
        // composed.
        waitFor("agent")
    }

    private fun logIn(password: String) {
        // Index 1 is the second editable field, which follows the username the screen filled in.
        // The password is typed there.
        rule.onAllNodes(hasSetTextAction())[1].performTextInput(password)
        // The button may sit below the visible area, so it is scrolled into view before the click.
        rule.onNodeWithText("LOG IN").performScrollTo().performClick()
    }

    @Test
    fun lastUsernameIsFilledAndGoodCredentialsGoOnToPinSetup() {
        showSignInFilled()
        logIn("secret")

        // Waits for the first navigation, then requires it to be the only one.
        waitUntil { navigations.isNotEmpty() }
        assertEquals(listOf("pin setup"), navigations)
        // The session waits for the PIN before it is stored.
        assertEquals("agent", get<PendingAuthSessionDataStore>().get()?.credentials?.username)
        assertFalse(runBlocking { get<AuthRepository>().fetchSession() }.isLoggedIn())
    }

    @Test
    fun wrongPasswordShowsTheAuthenticationAlert() {
        showSignInFilled()
        logIn("wrong")

        waitFor("Authentication error")
        // The alert shows and the screen stays where it is: no callback fired.
        assertEquals(emptyList<String>(), navigations)
    }

    @Test
    fun aStoredSessionGoesStraightToMain() {
        // Stored before composing, so the screen finds a session on its first load and routes
        // without any input.
        storeSession()
        showSignIn()
        waitUntil { navigations.isNotEmpty() }
        assertEquals(listOf("main"), navigations)
    }

    @Test
    fun contactUsOpensTheContactScreenWhichDials() {
        showSignInFilled()
        rule.onNodeWithText("Contact us").performClick()
        waitFor("Our support team will help")
        // Matching only clickable nodes that contain +256 selects the number's link, not some
        // other text.
        rule.onNode(hasText("+256", substring = true) and hasClickAction()).performClick()
        // The dial intent was started on the application, and Robolectric's shadow keeps it so the
        // test can read it back.
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
    }

    @Test
    fun confirmedLogoutClearsTheSessionAndTheAppLock() {
        storeSession()
        // An app lock is set first, so the test can show that logout clears it along with the
        // session.
        runBlocking { get<UpdateAppLockSettingsUseCase>().update { it.copy(pin = "1234", account = UserSettings.Account("agent", "secret")) } }
        var confirmed = false
        rule.setContent { AppTheme { LogoutDialog(onDismiss = {}, onConfirm = { confirmed = true }) } }
        // Requiring a click action picks the dialog's Logout button over any other text that says
        // Logout.
        rule.onNode(hasText("Logout") and hasClickAction()).performClick()

        // The checks below run only after onConfirm has fired. They expect the session and the
        // lock to be cleared by then.
        waitUntil { confirmed }
        assertFalse(runBlocking { get<AuthRepository>().fetchSession() }.isLoggedIn())
        assertFalse(runBlocking { get<GetAppLockSettingsUseCase>().execute() }.isEnabled)
    }
}
