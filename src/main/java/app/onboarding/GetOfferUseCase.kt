/*
 * Forwards an OfferRequest to the agent repository and returns its offers, asking for full-screen
 * loading.
 */
package app.onboarding

import app.camera.ui.LoadingState
import app.model.Offer
import app.usecase.LoadingUseCase
import repository.AgentApplicationRepository

/** The current application's offers for one product, one per term, in the backend's order. */
class GetOfferUseCase(
    private val api: AgentApplicationRepository,
) : LoadingUseCase<OfferRequest, List<Offer>>() {
    override val loadingState: LoadingState
        get() = LoadingState.FullScreenLoading

    /**
     * The whole request goes to previewOffer, so fields added to OfferRequest reach it with no
     * change here.
     */
    override suspend fun doLoadingWork(input: OfferRequest): List<Offer> = api.previewOffer(input)
}
