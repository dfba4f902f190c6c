/*
 * Fetches brand names for one store through the agent repository, with full-screen loading.
 */
package app.onboarding

import app.camera.ui.LoadingState
import app.usecase.LoadingUseCase
import repository.AgentApplicationRepository

/** The brands the store with the given id sells. */
class GetBrandsUseCase(
    private val api: AgentApplicationRepository,
) : LoadingUseCase<String, List<String>>() {
    override val loadingState: LoadingState
        get() = LoadingState.FullScreenLoading

    /**
     * Holds no cache, so every call asks the repository again.
     */
    override suspend fun doLoadingWork(input: String): List<String> = api.listStoreBrands(input)
}
