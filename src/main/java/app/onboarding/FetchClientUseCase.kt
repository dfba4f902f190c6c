package app.onboarding

import app.camera.ui.LoadingState
import app.repository.ApiService
import app.usecase2.LoadingUseCase

internal class FetchClientUseCase(
    private val api: ApiService
) : LoadingUseCase<Unit, ClientResponse>() {
    override val loadingState: LoadingState
        get() = LoadingState.ButtonLoading

    /**
     * Returns the remote client as is, with no local storage step.
     */
    override suspend fun doLoadingWork(input: Unit): ClientResponse {
        return api.fetchClient()
    }
}
