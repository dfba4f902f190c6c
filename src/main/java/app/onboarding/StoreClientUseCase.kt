/*
 * Saves an application request through the remote repository and returns nothing, reporting
 * ButtonLoading as its loading state while the save runs.
 */
package app.onboarding

import app.camera.ui.LoadingState
import app.model.ApplicationRequest
import repository.AgentApplicationRepository
import app.usecase.LoadingUseCase

class StoreClientUseCase(
    private val api: AgentApplicationRepository
) : LoadingUseCase<ApplicationRequest, Unit>() {
    override val loadingState: LoadingState
        get() = LoadingState.ButtonLoading

    override suspend fun doLoadingWork(input: ApplicationRequest) {
        api.saveClientApplication(input)

    }
}
