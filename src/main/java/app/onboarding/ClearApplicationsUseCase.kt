package app.onboarding

import app.camera.ui.LoadingState
import app.data.ApplicationRepository
import app.usecase2.BaseUseCase

/**
 * Clears all stored applications, using pull-to-refresh loading rather than a full-screen state.
 */
class ClearApplicationsUseCase(
  private val applicationRepository: ApplicationRepository,
) : BaseUseCase<Unit, Unit>() {
  override suspend fun execute(request: Unit) {
    return applicationRepository.clearApplications()
  }

  override fun getPolicy(): LoadingState = LoadingState.PullToRefresh
}
