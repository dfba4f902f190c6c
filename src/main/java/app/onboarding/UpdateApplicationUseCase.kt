package app.onboarding

import app.camera.ui.LoadingState
import app.data.ApplicationRepository
import app.usecase2.BaseUseCase
import ca.q_2

class UpdateApplicationUseCase(
  private val applicationRepository: ApplicationRepository,
) : BaseUseCase<q_2, Unit>() {
  /**
   * The repository refreshes applications since the given q_2 value, with pull-to-refresh loading.
   */
  override suspend fun execute(since: q_2) {
    return applicationRepository.updateApplicationsSince(since)
  }

  override fun getPolicy(): LoadingState = LoadingState.PullToRefresh
}
