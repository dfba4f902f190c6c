/*
 * Sends the agreement confirmation with no input and no result, showing button-level loading while
 * LoadingUseCase runs it.
 */
package app.onboarding

import app.camera.ui.LoadingState
import repository.AgentApplicationRepository
import app.usecase.LoadingUseCase

class ConfirmAgreementUseCase(
    private val api: AgentApplicationRepository
) : LoadingUseCase<Unit, Unit>() {
    override val loadingState: LoadingState
        get() = LoadingState.ButtonLoading

    /**
     * Confirms the agreement was reviewed; the backend then sends the client the signing code.
     */
    override suspend fun doLoadingWork(input: Unit) {
        // Success is signalled only by returning without an exception.
        api.confirmAgreement()
    }
}
