package app.lock

import android.content.ComponentName
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.applock.GetAppLockSettingsUseCase
import app.auth.AuthTestBase
import app.auth.DeepLinkLoginUseCase
import app.camera.ui.LoadingState
import app.navigation.AppLockObserver
import app.pinsetup.PinRoute
import app.pinsetup.pinSetupGraph
import app.result.Result
import app.serialization.PinEnterRoute
import app.serialization.pinEnterScreen
import app.settings.UserSettings
import app.usecase.BaseUseCase
import app.usecase.UpdateAppLockSettingsUseCase
import applock.resources.PinEnterStringKeys
import applock.resources.pinConfirmEnterPin
import applock.resources.pinEnterPin
import applock.resources.pinSetupDescription
import auth.AuthRepository
import auth.Credentials
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import java.time.Clock
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.jetbrains.compose.resources.getString
import org.junit.runner.RunWith
import org.koin.test.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBiometricPrompt

/**
 * The app lock against the backend stand-in: the PIN set after sign-in (J3) and the PIN entry a
 * lock event brings up (J4). The fingerprint sensor is Robolectric's biometric shadow, which
 * reports one enrolled; its prompt is answered through ShadowBiometricPrompt.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppLockTest : AuthTestBase() {

    @get:Rule
    val compose = createComposeRule()

    // Firebase Sessions reports the screens' lifecycle to a service of its own, which Robolectric does
    // not run; a messenger that drops the reports stands in for it before Firebase starts.
    @get:Rule
    val sessionsService = object : ExternalResource() {
        override fun before() {
            val app = RuntimeEnvironment.getApplication()
            // Binding this component returns a Messenger on the main looper whose Handler ignores
            // every message.
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"),
                Messenger(Handler(Looper.getMainLooper())).binder,
            )
        }
    }

    /**
     * Set by PIN entry's cancel callback and polled through await().
     */
    private var cancelled = false

    /**
     * Reads settings through the app's own use case, blocking because the tests run outside
     * coroutines.
     */
    private fun settings(): UserSettings = runBlocking { get<GetAppLockSettingsUseCase>().execute() }

    private fun isLoggedIn() = runBlocking { get<AuthRepository>().fetchSession().isLoggedIn() }

    /**
     * Replacement clears the previous attempt, so the field holds exactly pin afterwards.
     */
    private fun typePin(pin: String) = compose.onNode(hasSetTextAction()).performTextReplacement(pin)

    // The PIN is validated once typing rests (a delay on the main looper), so the looper's clock is moved on.
    private fun await(condition: () -> Boolean) = compose.waitUntil(5_000) {
        // waitUntil polls for up to 5 seconds. Each poll moves the paused looper's clock on 50 ms,
        // so the delayed PIN check gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        condition()
    }

    /**
     * fetchSemanticsNodes returns an empty list instead of failing when no node has the text,
     * which suits polling.
     */
    private fun awaitText(text: String) = await { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun pinSetAndConfirmedAfterSignInSavesTheSessionAndLeadsOn() {
        var completed = false
        // Signs in through the deep-link use case and blocks until it first emits Success.
        runBlocking { get<DeepLinkLoginUseCase>()(Credentials("agent", "secret")).first { it is Result.Success } }
        // The sign-in is only pending until the PIN is confirmed.
        assertFalse(isLoggedIn())
        compose.setContent {
            val navController = rememberNavController()
            NavHost(navController, startDestination = PinRoute) {
                pinSetupGraph(navController, onCancelClick = {}, onComplete = { completed = true }, onError = {})
            }
        }

        // The field starts empty, so appending types the first PIN. Later attempts replace the
        // text through typePin.
        compose.onNode(hasSetTextAction()).performTextInput("1234")
        // getString resolves the same string resource the screen shows, so the test does not
        // hard-code its wording.
        awaitText(runBlocking { getString(PinEnterStringKeys.pinConfirmEnterPin) })
        typePin("4321")
        // 4321 differs from the 1234 entered first, so confirmation fails and the screen stays on
        // the confirm step.
        awaitText("The PINs do not match.")
        typePin("1234")
        // A fingerprint is offered once the PIN is stored; the agent enrols one.
        await { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // A successful prompt is what sets isBiometricEnabled, checked below.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        await { completed }

        val stored = settings()
        assertEquals("1234", stored.pin)
        assertTrue(stored.isBiometricEnabled)
        // The sign-in credentials are kept alongside the PIN.
        assertEquals(UserSettings.Account("agent", "secret"), stored.account)
        assertTrue(isLoggedIn())
    }

    /**
     * A session the backend no longer refreshes while the lock is on: the next request fails with
     * AppLocked, and the use case that ran it raises the lock event.
     */
    private fun lockTheApp(withFingerprint: Boolean = false) {
        // Signs in through AuthTestBase first, so there is a session to lose when the lock comes.
        storeSession()
        runBlocking {
            // update receives the current settings and stores the copy it returns.
            get<UpdateAppLockSettingsUseCase>().update {
                it.copy(pin = "1234", account = UserSettings.Account("agent", "secret"), isBiometricEnabled = withFingerprint)
            }
        }
        backend.clock = Clock.offset(Clock.systemUTC(), Duration.ofDays(8))
        compose.setContent {
            val navController = rememberNavController()
            NavHost(navController, startDestination = "home") {
                composable("home") { Text("Home") }
                pinEnterScreen(onCancelClick = { cancelled = true }, onClose = { navController.navigateUp() }, onError = {})
            }
            // The observer runs in the composition's coroutine, so it navigates this controller
            // when the lock event arrives.
            LaunchedEffect(navController) { AppLockObserver(navController)(this) }
        }
        // Lets the LaunchedEffect start the observer before the request that raises the event.
        compose.waitForIdle()
        // A throwaway use case: any request run through BaseUseCase can raise the lock event when
        // the backend answers AppLocked.
        val listApplications = object : BaseUseCase<Unit, Unit>() {
            override fun getPolicy() = LoadingState.Idle
            override suspend fun execute(request: Unit) {
                get<HttpClient>().get("agent-applications")
            }
        }
        // Waits for Error, not Success, because the locked backend refuses the request.
        runBlocking { listApplications(Unit).first { it is Result.Error } }
        awaitText(runBlocking { getString(PinEnterStringKeys.pinEnterPin) })
        // The lock also ends the session: isLoggedIn is false while PIN entry shows.
        assertFalse(isLoggedIn())
    }

    @Test
    fun afterALockEventTheRightPinUnlocksAndAWrongOneIsRefused() {
        lockTheApp()

        // 1111 is not the stored 1234.
        compose.onNode(hasSetTextAction()).performTextInput("1111")
        awaitText("PIN is incorrect")
        typePin("1234")
        // Signed in again with the kept credentials, the agent is back where the lock found them.
        awaitText("Home")
        // The unlock signed in again, so the session is back.
        assertTrue(isLoggedIn())
    }

    @Test
    fun cancelLogsOut() {
        lockTheApp()

        compose.onNodeWithText("Cancel").performClick()
        await { cancelled }
        // Cancel clears the stored PIN as well as the session.
        assertNull(settings().pin)
        assertFalse(isLoggedIn())
    }

    @Test
    fun anEnrolledFingerprintUnlocks() {
        // withFingerprint sets isBiometricEnabled, which makes PIN entry offer the prompt.
        lockTheApp(withFingerprint = true)

        // The prompt opens by itself when PIN entry shows.
        await { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        awaitText("Home")
        assertTrue(isLoggedIn())
    }

    @Test
    fun withNoPinStoredPinEntryLogsOut() {
        compose.setContent {
            // Nothing has stored a PIN, so PIN entry calls onCancelClick by itself.
            NavHost(rememberNavController(), startDestination = PinEnterRoute.INSTANCE) {
                pinEnterScreen(onCancelClick = { cancelled = true }, onClose = {}, onError = {})
            }
        }

        await { cancelled }
    }

    @Test
    fun backFromConfirmationAsksForANewPin() {
        compose.setContent {
            val navController = rememberNavController()
            NavHost(navController, startDestination = PinRoute) {
                pinSetupGraph(navController, onCancelClick = {}, onComplete = {}, onError = {})
            }
        }
        compose.onNode(hasSetTextAction()).performTextInput("1234")
        awaitText(runBlocking { getString(PinEnterStringKeys.pinConfirmEnterPin) })

        // Back on the confirm step returns to the setup step.
        compose.onNodeWithContentDescription("Back").performClick()
        awaitText(runBlocking { getString(PinEnterStringKeys.pinSetupDescription) })
        // The field is empty again, so the first PIN is not carried back.
        compose.onNode(hasSetTextAction()).assertTextEquals("")
    }
}
