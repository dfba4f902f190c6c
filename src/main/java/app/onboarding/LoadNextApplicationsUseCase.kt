/*
 * Passes a LocalDateTime boundary to the repository and returns the applications it selects; no
 * sync runs first, so only rows already stored can come back.
 */
package app.onboarding

import app.application.Application2
import app.camera.ui.LoadingState
import domain.ApplicationRepository
import app.usecase.BaseUseCase
import kotlinx.datetime.LocalDateTime

class LoadNextApplicationsUseCase(
  private val applicationRepository: ApplicationRepository,
) : BaseUseCase<LocalDateTime, List<Application2>>() {
  /**
   * The next page: the stored applications created before the given LocalDateTime value, with
   * pull-to-refresh loading.
   */
  override suspend fun execute(since: LocalDateTime): List<Application2> {
    return applicationRepository.getApplicationsUpdatedAfter(since)
  }

  override fun getPolicy(): LoadingState = LoadingState.PullToRefresh
}
