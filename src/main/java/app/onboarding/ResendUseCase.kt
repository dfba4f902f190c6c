/*
 * Calls the repository's resend once per execution, with button loading; no input is passed, so
 * the repository side picks which code is sent.
 */
package app.onboarding

import app.camera.ui.LoadingState
import app.usecase.LoadingUseCase
import repository.AgentApplicationRepository

/** Sends the client the code the application waits for again: the phone's or the agreement's. */
class ResendUseCase(
    private val api: AgentApplicationRepository
) : LoadingUseCase<Unit, Unit>() {

    override val loadingState: LoadingState
        get() = LoadingState.ButtonLoading

    override suspend fun doLoadingWork(input: Unit) = api.resendApplication()
}
