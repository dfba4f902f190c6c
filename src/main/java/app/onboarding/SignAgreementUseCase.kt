/*
 * Submits a confirmation request to sign the agreement and turns a negative answer into an
 * exception, with button loading.
 */
package app.onboarding

import app.alert.Alert
import app.camera.ui.LoadingState
import app.errors.AppException
import app.model.ConfirmationRequest
import app.usecase.BaseUseCase
import repository.AgentApplicationRepository

/**
 * Signs the agreement with the code the client received. A wrong code fails with the backend's
 * alert; an answer that says the agreement is not signed fails with the backend's message.
 */
class SignAgreementUseCase(
    private val api: AgentApplicationRepository,
) : BaseUseCase<ConfirmationRequest, Unit>() {

    override suspend fun execute(request: ConfirmationRequest) {
        val result = api.signAgreement(request)
        // A false signed flag throws AppException.WithAlert with a fixed title, the backend's code
        // as the alert type and its message; a true flag returns Unit.
        if (!result.signed) {
            throw AppException.WithAlert(Alert(title = "Agreement not signed", type = result.code, message = result.message))
        }
    }

    override fun getPolicy(): LoadingState = LoadingState.ButtonLoading
}
