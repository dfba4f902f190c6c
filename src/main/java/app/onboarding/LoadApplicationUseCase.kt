/*
 * Loads one application by id from the application repository, with full-screen loading.
 */
package app.onboarding

import app.application.Application2
import app.camera.ui.LoadingState
import domain.ApplicationRepository
import app.logging.ExceptionLoggers
import app.usecase.BaseUseCase

class LoadApplicationUseCase(
  private val applicationRepository: ApplicationRepository,
) : BaseUseCase<String, Application2>() {
  /**
   * An empty or unknown id is passed on unchecked; what it yields depends on loadApplication.
   */
  override suspend fun execute(applicationId: String): Application2 {
    // Context is set before the fetch, so a failing fetch is reported with this application id.
    ExceptionLoggers.logContext(mapOf("applicationId" to applicationId))
    return applicationRepository.loadApplication(applicationId)
  }

  override fun getPolicy(): LoadingState = LoadingState.FullScreenLoading
}
