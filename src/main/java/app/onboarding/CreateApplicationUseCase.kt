/*
 * Creates an application from a phone number and national ID, then stores the returned id locally
 * and adds it to the exception-logging context before returning the application.
 */
package app.onboarding

import app.camera.ui.LoadingState
import repository.AgentApplicationRepository
import repository.ApplicationIdentifierRepository
import app.logging.ExceptionLoggers
import app.model.AgentApplication
import app.usecase.BaseUseCase
import co.touchlab.kermit.Logger

class CreateApplicationUseCase(
  private val api: AgentApplicationRepository,
  private val applicationIdentifierRepository: ApplicationIdentifierRepository,
) : BaseUseCase<CreateApplicationRequest, AgentApplication>() {
  override suspend fun execute(request: CreateApplicationRequest): AgentApplication {
    val application = api.createApplication(request)
    Logger.d("Storing application id: ${application.id}")
    // These steps run only after createApplication returns; if it throws, no id is stored or added
    // to the logging context.
    applicationIdentifierRepository.store(application.id)
    ExceptionLoggers.logContext(mapOf("applicationId" to application.id))
    return application
  }

  override fun getPolicy(): LoadingState = LoadingState.ButtonLoading
}
