/*
 * Lists the agent's stores through the agent repository under full-screen loading; it takes no
 * input, so every call returns the repository's current list.
 */
package app.onboarding

import app.camera.ui.LoadingState
import app.model.Store
import app.usecase.LoadingUseCase
import repository.AgentApplicationRepository

/** The stores the agent can sell from, the first level of the offer's store, brand, product chain. */
class GetStoresUseCase(
    private val api: AgentApplicationRepository,
) : LoadingUseCase<Unit, List<Store>>() {
    override val loadingState: LoadingState
        get() = LoadingState.FullScreenLoading

    override suspend fun doLoadingWork(input: Unit): List<Store> = api.listStores()
}
