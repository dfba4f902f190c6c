/*
 * Forwards the confirmation request to the repository's phone confirmation and returns the updated
 * application, with button loading.
 */
package app.onboarding

import app.camera.ui.LoadingState
import app.model.AgentApplication
import app.model.ConfirmationRequest
import app.usecase.LoadingUseCase
import repository.AgentApplicationRepository

/**
 * Confirms the client's phone number with the code sent to it; a wrong code fails with the
 * backend's alert and leaves the application waiting for the right one.
 */
class VerifyOtpUseCase(
    private val api: AgentApplicationRepository
) : LoadingUseCase<ConfirmationRequest, AgentApplication>() {

    override val loadingState: LoadingState
        get() = LoadingState.ButtonLoading

    /**
     * Errors are not caught here, so a rejected code surfaces as whatever confirmPhoneNumber
     * throws.
     */
    override suspend fun doLoadingWork(input: ConfirmationRequest): AgentApplication =
        api.confirmPhoneNumber(input)
}
