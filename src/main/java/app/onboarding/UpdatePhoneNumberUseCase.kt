/*
 * Sends an UpdatePhoneNumberRequest through the agent repository and returns the application as
 * the backend gives it back, with button loading.
 */
package app.onboarding

import app.camera.ui.LoadingState
import app.model.AgentApplication
import app.model.UpdatePhoneNumberRequest
import app.usecase.LoadingUseCase
import repository.AgentApplicationRepository

/** Changes the client's phone number; the backend sends a new code to it. */
class UpdatePhoneNumberUseCase(
    private val api: AgentApplicationRepository
) : LoadingUseCase<UpdatePhoneNumberRequest, AgentApplication>() {

    override val loadingState: LoadingState
        get() = LoadingState.ButtonLoading

    /**
     * Failures from updatePhoneNumber propagate unchanged; nothing is caught here.
     */
    override suspend fun doLoadingWork(input: UpdatePhoneNumberRequest): AgentApplication =
        api.updatePhoneNumber(input)
}
