/*
 * Runs the agent login screen: it collects logout, upgrade and logged-in events from the app event
 * bus and forwards them to navigateFromEvent, and handles screen events dispatched through
 * applyPendingAction. On Start it launches a version check and loads the session with user
 * settings, then emits a logged-in or unlock effect or prefills the saved username. Field edits
 * rewrite the state through reduce, and Submit passes the trimmed credentials to the deep-link
 * login use case, whose result becomes a lock-setup or deep-link effect. Progress from every use
 * case is written into the same progressBarState field.
 */
package agent.login

import androidx.lifecycle.viewModelScope
import app.auth.LoginResult
import app.auth.DeepLinkLoginUseCase
import app.auth.UsernameStore
import app.camera.ui.LoadingState
import app.event.session.LoggedInEvent as HomeAppEvent
import app.event.session.LogoutEvent as LogoutAppEvent
import app.event.UpgradeAppEvent
import app.jobs.BaseViewModel
import app.jobs.JobCloser
import app.usecase.CheckAppVersionUseCase
import core.AppEvent
import auth.Credentials
import authsession.LoadAuthSessionUseCase
import authsession.LogoutRepository
import co.touchlab.kermit.Logger
import app.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.result.Result
import session.SessionState
import app.settings.UserSettings

internal class AgentLoginVM(
    val navigateFromEvent: (AppEvent) -> Unit,
    private val loadAuthSessionUseCase: LoadAuthSessionUseCase,
    private val logoutUseCase: LogoutRepository,
    private val readUsernameUseCase: UsernameStore,
    private val authenticateUserUseCase: DeepLinkLoginUseCase,
    private val appCheckAppVersionUseCase: CheckAppVersionUseCase,

    ) : BaseViewModel<AgentAuthState, AgentAuthEvent, LoginEffect>() {

    init {
        // The SupervisorJob keeps one failing collector from cancelling the other two, and the
        // jobs are not tied to viewModelScope; their only cleanup path is the addCloseable calls
        // at the end of this block.
        CoroutineScope(SupervisorJob() + Dispatchers.Main + useCases.context()).run {
            val logoutJob = launch {
                EventBus.get(coroutineContext).eventsOf(
                    LogoutAppEvent::class
                ).collect {
                    Logger.d("Logout event collected", tag = "AgentLoginVM")
                    logoutUseCase(Unit).collect {
                        // Navigation happens whether logout succeeds or fails; any other emitted
                        // result is skipped.
                        if (it is Result.Success || it is Result.Error) {
                            // Suspends for 2.25 seconds before navigating, which delays collecting
                            // further logout results without blocking the main thread.
                            delay(2_250)
                            // Passes the LogoutAppEvent object itself, not the collected value.
                            navigateFromEvent(LogoutAppEvent)
                        }
                    }
                }
            }

            val upgradeJob = launch {
                EventBus.get(coroutineContext).eventsOf(
                    UpgradeAppEvent::class
                ).collect {
                    Logger.d("Upgrade app event collected", tag = "AgentLoginVM")
                    navigateFromEvent(it)
                }
            }

            val homeJob = launch {
                EventBus.get(coroutineContext)
                    .eventsOf(HomeAppEvent::class).collect {
                        Logger.d("Navigate home event collected", tag = "AgentLoginVM")
                        navigateFromEvent(it)
                    }
            }

            // Each collector job is wrapped in a JobCloser and registered as a closeable of this
            // view model.
            addCloseable(JobCloser(logoutJob))
            addCloseable(JobCloser(upgradeJob))
            addCloseable(JobCloser(homeJob))
        }
    }

    /**
     * Starts in FullScreenLoading, so the screen shows loading until a use case reports progress.
     */
    override fun createInitialState() =
        AgentAuthState()

    override fun applyPendingAction(event: AgentAuthEvent) {
        Logger.v("Event triggered: $event", tag = "AgentLoginVM")
        when (event) {
            is AgentAuthEvent.Start -> {
                // Only Start begins the version check and session load, so without it the screen
                // never routes or prefills.
                startObservers()
            }

            is AgentAuthEvent.UsernameChanged -> {
                updateUsername(event.value)
            }

            is AgentAuthEvent.PasswordChanged -> {
                updatePassword(event.value)
            }

            is AgentAuthEvent.Submit -> {
                submitLogin()
            }

            is AgentAuthEvent.ContactUs -> {
                openContactUs()
            }
        }
    }

    private fun startObservers() {
        // The version check runs in its own coroutine and is not awaited, so the session load
        // starts at the same time.
        viewModelScope.launch {
            appCheckAppVersionUseCase.execute()
        }
        runUseCase(
            useCase = loadAuthSessionUseCase(Unit),
            onSuccess = ::routeFromState,
            onLoading = ::onSessionLoadProgress,
        )
    }

    private fun routeFromState(authState: Pair<SessionState, UserSettings>) {
        val (sessionState, userSettings) = authState
        // Order decides the route: a live session wins even when settings require unlock; for
        // example, logged in with requiresUnlock true gives LoggedInEvent, and only when both are
        // false is the saved username read.
        when {
            sessionState.isLoggedIn() -> sendRequest { loggedInEffect() }
            userSettings.requiresUnlock() -> sendRequest { unlockEffect() }
            else -> readSavedUsername()
        }
    }

    private fun loggedInEffect(): LoginEffect = LoggedInEvent
    private fun unlockEffect(): LoginEffect = AppUnlockEvent

    private fun onSessionLoadProgress(progress: LoadingState) {
        // All three progress callbacks write this one field, so the latest report from any use
        // case replaces the previous one.
        reduce { withProgressBarState(progress) }
    }

    private fun AgentAuthState.withProgressBarState(progress: LoadingState) =
        copy(progressBarState = progress)

    private fun submitLogin() {
        runUseCase(
            useCase = authenticateUserUseCase(
                Credentials(
                    username = state.value.username.trim(),
                    password = state.value.password.trim(),
                )
            ),
            onSuccess = ::handleAuthResult,
            onLoading = ::onLoginProgress,
        )
    }

    private fun handleAuthResult(result: LoginResult) {
        // NoDeepLink leads to app-lock setup, while Success carries its url into a DeepLinkEvent.
        when (result) {
            is LoginResult.NoDeepLink -> sendRequest { lockSetupEffect() }
            is LoginResult.Success -> sendRequest { deepLinkEffect(result) }
        }
    }

    private fun lockSetupEffect(): LoginEffect = AppLockSetupEvent

    private fun deepLinkEffect(result: LoginResult.Success): LoginEffect =
        DeepLinkEvent(result.url)

    private fun onLoginProgress(progress: LoadingState) {
        reduce { withProgressBarStatus(progress) }
    }

    private fun AgentAuthState.withProgressBarStatus(progress: LoadingState) =
        copy(progressBarState = progress)

    private fun openContactUs() {
        sendRequest { contactUsEffect() }
    }

    private fun contactUsEffect(): LoginEffect {
        return ContactUsEvent
    }

    private fun readSavedUsername() {
        runUseCase(
            useCase = readUsernameUseCase.read(),
            onSuccess = ::prefillUsername,
            onLoading = ::onUsernameReadProgress,
        )
    }

    private fun prefillUsername(username: String?) {
        // A null, empty or whitespace-only saved name leaves the state unchanged; otherwise it
        // replaces username, including any text typed before the read finished.
        if (username.isNullOrBlank()) return
        reduce { applyUsername(username) }
    }

    private fun AgentAuthState.applyUsername(username: String) =
        copy(username = username)

    private fun onUsernameReadProgress(progress: LoadingState) {
        reduce { withProgressBar(progress) }
    }

    private fun AgentAuthState.withProgressBar(progress: LoadingState) =
        copy(progressBarState = progress)

    private fun updateUsername(username: String) {
        // Each keystroke event replaces the whole field value rather than appending to it.
        reduce { withUsername(username) }
    }

    private fun AgentAuthState.withUsername(username: String) =
        copy(username = username)

    private fun updatePassword(password: String) {
        reduce { withPassword(password) }
    }

    private fun AgentAuthState.withPassword(password: String) =
        copy(password = password)
}
