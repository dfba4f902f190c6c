package app.onboarding

import app.camera.ui.LoadingState
import app.repository.ApiService
import app.usecase2.LoadingUseCase

internal class ClientStatusUseCase(
    private val api: ApiService
) : LoadingUseCase<Unit, Unit>() {
    override val loadingState: LoadingState
        get() = LoadingState.ButtonLoading

    /**
     * The status result is discarded; only whether the call returns matters here.
     */
    override suspend fun doLoadingWork(input: Unit) {
        api.fetchClientStatus()
    }
}
