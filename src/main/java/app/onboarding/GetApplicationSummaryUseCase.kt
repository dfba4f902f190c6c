/*
 * Returns the repository's per-status application counts as they stand, with no sync before the
 * read; getPolicy asks for full-screen loading while it runs.
 */
package app.onboarding

import app.application.StatusCount
import app.camera.ui.LoadingState
import domain.ApplicationRepository
import app.usecase.BaseUseCase

class GetApplicationSummaryUseCase(
  private val applicationRepository: ApplicationRepository,
) : BaseUseCase<Unit, List<StatusCount>>() {
  /**
   * The count of stored applications per status; a status no application has is left out.
   */
  override suspend fun execute(request: Unit): List<StatusCount> {
    return applicationRepository.getStatusCounts()
  }

  override fun getPolicy(): LoadingState = LoadingState.FullScreenLoading
}
