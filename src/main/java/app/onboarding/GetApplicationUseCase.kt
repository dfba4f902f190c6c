package app.onboarding

import app.application.StatusCount
import app.camera.ui.LoadingState
import app.data.ApplicationRepository
import app.usecase2.BaseUseCase

class GetApplicationUseCase(
  private val applicationRepository: ApplicationRepository,
) : BaseUseCase<Unit, List<StatusCount>?>() {
  /**
   * Passes the repository result through unchanged, including null, which callers must handle
   * apart from an empty list.
   */
  override suspend fun execute(request: Unit): List<StatusCount>? {
    return applicationRepository.getApplications()
  }

  override fun getPolicy(): LoadingState = LoadingState.FullScreenLoading
}
