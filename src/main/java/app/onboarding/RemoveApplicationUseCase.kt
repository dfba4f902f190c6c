package app.onboarding

import app.camera.ui.LoadingState
import app.data.ApplicationRepository
import app.logging2.ExceptionLoggers
import app.usecase2.BaseUseCase

class RemoveApplicationUseCase(
  private val applicationRepository: ApplicationRepository,
) : BaseUseCase<String, Unit>() {
  override suspend fun execute(applicationId: String) {
    // Context is set before removal, so a failing removal is reported with this application id.
    ExceptionLoggers.logContext(mapOf("applicationId" to applicationId))
    return applicationRepository.removeApplication(applicationId)
  }

  override fun getPolicy(): LoadingState = LoadingState.FullScreenLoading
}
