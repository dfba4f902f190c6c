/*
 * Takes an application id, asks the repository to cancel that application and returns the updated
 * Application2. LoadingUseCase drives the loading display around the call.
 */
package app.onboarding

import app.application.Application2
import app.camera.ui.LoadingState
import domain.ApplicationRepository
import app.usecase.LoadingUseCase

/**
 * Cancels the application with the given id on the backend and stores the answer; shows the
 * full-screen loading state rather than the button one.
 */
class CancelApplicationByIdUseCase(
    private val applicationRepository: ApplicationRepository
) : LoadingUseCase<String, Application2>() {
    override val loadingState: LoadingState
        get() = LoadingState.FullScreenLoading

    /**
     * Repository failures are not caught here and reach LoadingUseCase unchanged.
     */
    override suspend fun doLoadingWork(input: String): Application2 {
        return applicationRepository.cancelApplication(input)
    }
}
