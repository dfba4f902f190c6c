/*
 * Watches an application's status and turns each result into navigation, a toast, a failure dialog
 * or a failed state. ListenForApplicationStatus starts an observation through
 * checkUseCase.observeConditional, and loading changes from it are written into state. Exit pops
 * this screen or emits the Exit action, depending on whether a failure was recorded. fetchJob
 * holds the one active observation, so a repeated listen request replaces the earlier one instead
 * of running alongside it.
 */
package app.ui.status

import app.application.RequestStatus
import app.camera.ui.Feedback
import app.camera.ui.LoadingState
import app.camera.ui.StatusMessage
import app.identity.Named
import app.jobs.BaseViewModel
import app.model.AgentApplication
import app.navigation.NavigationMapper
import app.onboarding.CheckApplicationUseCase
import app.resources.StringKeys.AuthStringKeys
import app.resources.close
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import group.sunfinance.feature.application.resources.StringResourceIds
import group.sunfinance.feature.application.resources.ApplicationStrings.applicationFinish
import group.sunfinance.feature.application.resources.ApplicationStrings.applicationRejectedTitle

class PendingApplicationViewModel(
    private val checkUseCase: CheckApplicationUseCase,
) : BaseViewModel<PendingApplicationState, ViewEvent, RouteAction>() {
    private var fetchJob: Job? = null

    override fun createInitialState() = PendingApplicationState()

    override fun applyPendingAction(event: ViewEvent) {
        when (event) {
            ViewEvent.ListenForApplicationStatus -> startStatusListening()
            ViewEvent.Exit -> onExitRequested()
        }
    }

    private fun onExitRequested() {
        // isFailed is set only after ERROR or CANCELED, so only then does Exit pop this screen.
        // Otherwise it emits the Exit navigation action.
        when (state.value.isFailed) {
            true -> navigatePopUp()
            false -> sendRequest { RouteAction.Navigation.Exit }
        }
    }

    private fun requestRoute() {
        // getString suspends, so the toast is sent from its own coroutine, and the PopUp request
        // below does not wait for it.
        viewModelScope.launch {
            val msg = getString(StringResourceIds.applicationFinish)
            sendUiEffect { Feedback.Toast(StatusMessage.Success(msg)) }
        }
        navigatePopUp()
    }

    private fun startStatusListening() {
        // Cancel any earlier observation so that only one stream feeds results and progress into
        // state.
        fetchJob?.cancel()
        // The condition is true for any state type other than the literal "intermediate", and it
        // is passed to observeConditional together with the success and progress handlers.
        fetchJob = launchRequest(
            data = checkUseCase.observeConditional(
                value = Unit,
                condition = { it.state.type != "intermediate" },
            ),
            onSuccess = ::handleCheckResult,
            onStateChange = { s -> updateProgressBar(s) }
        )
    }

    private fun handleCheckResult(result: AgentApplication) {
        when (result.state.toApplicationStatus()) {
            RequestStatus.COMPLETED -> requestRoute()

            RequestStatus.IN_PROGRESS -> {
                // A route is navigated to only when resolveNavigation returns one; a null result
                // leaves the screen unchanged.
                NavigationMapper
                    .resolveNavigation(result)
                    ?.let { navigateTo(it) }
            }

            RequestStatus.REJECTED -> {
                showFailureDialog(result.state.reason)
            }

            RequestStatus.ERROR,
            RequestStatus.CANCELED -> setState { markFailed() }
        }
    }

    private fun PendingApplicationState.markFailed() = copy(isFailed = true)

    private fun navigateTo(route: Named) {
        sendRequest { RouteAction.Navigation.NavigateTo(route) }
    }

    private fun navigatePopUp() {
        sendRequest { RouteAction.Navigation.PopUp }
    }

    private fun showFailureDialog(message: String?) {
        // The title and button label come from suspending getString calls. Dismissing the dialog
        // pops this screen.
        viewModelScope.launch {
            val title = getString(StringResourceIds.applicationRejectedTitle)
            val dismiss = getString(AuthStringKeys.close())
            sendUiEffect {
                Feedback.Dialog(
                    title = title,
                    message = message ?: "",
                    dismissAction = { navigatePopUp() },
                    dismissLabel = dismiss
                )
            }
        }
    }

    /**
     * This runs on each loading-state change reported by launchRequest.
     */
    private fun updateProgressBar(progressBarState: LoadingState) {
        setState { withProgressBar(progressBarState) }
    }

    private fun PendingApplicationState.withProgressBar(
        progressBarState: LoadingState,
    ) = copy(
        progressBarState = progressBarState
    )
}
