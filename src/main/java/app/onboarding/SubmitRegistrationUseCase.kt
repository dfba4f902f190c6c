/*
 * Wraps the collected ClientData in a RegistrationRequest and submits it as the client profile,
 * reporting ButtonLoading while it runs. The response is only logged at debug level under the
 * UseCase tag and is never returned to the caller.
 */
package app.onboarding

import app.camera.ui.LoadingState
import app.model.RegistrationRequest
import repository.AgentApplicationRepository
import app.usecase.LoadingUseCase

class SubmitRegistrationUseCase(
    private val api: AgentApplicationRepository
) : LoadingUseCase<ClientData, Unit>() {

    override val loadingState: LoadingState
        get() = LoadingState.ButtonLoading

    override suspend fun doLoadingWork(input: ClientData) {
        val request = RegistrationRequest(input)
        val response = api.submitClientProfile(request)
        logD("UseCase") { "Submit registration info response $response" }
    }
}
