/*
 * Submits an offer request to ApplicationApi, passing it unchanged, and returns FullScreenLoading
 * as its loading policy.
 */
package app.onboarding

import app.camera.ui.LoadingState
import app.data.ApplicationApi
import app.usecase.BaseUseCase

class SubmitApplicationUseCase(
  private val api: ApplicationApi,
) : BaseUseCase<OfferRequest, Unit>() {
  override suspend fun execute(request: OfferRequest) {
    return api.submitApplication(request)
  }

  override fun getPolicy(): LoadingState = LoadingState.FullScreenLoading
}
