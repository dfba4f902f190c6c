/*
 * Cancels whichever application is in progress, taking no input, and shows a button-level loading
 * state while the call runs.
 */
package app.onboarding

import app.camera.ui.LoadingState
import app.model.AgentApplication
import repository.AgentApplicationRepository
import app.usecase.LoadingUseCase

internal class CancelOngoingApplicationUseCase(
    private val api: AgentApplicationRepository
) : LoadingUseCase<Unit, AgentApplication>() {
    override val loadingState: LoadingState
        get() = LoadingState.ButtonLoading

    /**
     * Cancels the ongoing application and returns it as the backend answers, with no local
     * storage step.
     */
    override suspend fun doLoadingWork(input: Unit): AgentApplication {
        // No id is passed; the repository decides which application is the ongoing one.
        return api.cancelApplication()
    }
}
