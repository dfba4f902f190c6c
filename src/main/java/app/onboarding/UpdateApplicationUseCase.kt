package app.onboarding

import app.camera.ui.LoadingState
import app.data.ApplicationRepository
import app.usecase2.BaseUseCase
import kotlinx.datetime.LocalDateTime

class UpdateApplicationUseCase(
  private val applicationRepository: ApplicationRepository,
) : BaseUseCase<LocalDateTime, Unit>() {
  /**
   * The repository refreshes applications since the given LocalDateTime value, with pull-to-refresh loading.
   */
  override suspend fun execute(since: LocalDateTime) {
    return applicationRepository.updateApplicationsSince(since)
  }

  override fun getPolicy(): LoadingState = LoadingState.PullToRefresh
}
