package app.onboarding

import app.camera.ui.LoadingState
import app.data.ApplicationApi
import app.model.AgentApplication
import app.usecase.BaseUseCase

class FetchApplicationByIdUseCase(
  private val api: ApplicationApi,
) : BaseUseCase<String, AgentApplication>() {
  /**
   * Reads from the API rather than the local repository that GetApplicationSummaryUseCase uses.
   */
  override suspend fun execute(applicationId: String): AgentApplication {
    return api.fetchApplicationById(applicationId)
  }

  override fun getPolicy(): LoadingState = LoadingState.FullScreenLoading
}
