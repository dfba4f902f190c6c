package app.onboarding

import app.camera.ui.LoadingState
import app.repository.ApplicationRepository
import app.usecase2.LoadingUseCase

/**
 * Looks up by the given string in the local repository and shows the full-screen loading state
 * rather than the button one.
 */
class ApplicationLookupUseCase(
    private val applicationRepository: ApplicationRepository
) : LoadingUseCase<String, ClientRecord?>() {
    override val loadingState: LoadingState
        get() = LoadingState.FullScreenLoading

    override suspend fun doLoadingWork(input: String): ClientRecord? {
        return applicationRepository.findApplication(input)
    }
}
