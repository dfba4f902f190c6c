/*
 * Cancels the application through the repository's cancelApplication call, which takes no
 * arguments, and returns ButtonLoading as its loading policy.
 */
package app.onboarding

import app.camera.ui.LoadingState
import repository.AgentApplicationRepository as ApplicationApi
import app.model.CancelApplicationRequest
import app.usecase.BaseUseCase

class CancelApplicationUseCase(
  private val api: ApplicationApi,
) : BaseUseCase<CancelApplicationRequest, Unit>() {
  override suspend fun execute(request: CancelApplicationRequest) {
    api.cancelApplication()
  }

  override fun getPolicy(): LoadingState = LoadingState.ButtonLoading
}
