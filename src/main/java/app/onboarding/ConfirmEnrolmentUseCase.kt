/*
 * Adapts the repository's device enrolment completion to BaseUseCase, returning the application as
 * the backend reports it afterwards.
 */
package app.onboarding

import app.camera.ui.LoadingState
import app.model.AgentApplication
import app.usecase.BaseUseCase
import repository.AgentApplicationRepository

/**
 * Confirms the device enrolment and returns the application, with button loading.
 */
class ConfirmEnrolmentUseCase(
  private val api: AgentApplicationRepository,
) : BaseUseCase<Unit, AgentApplication>() {
  /**
   * Takes no input; the repository call decides which application it applies to.
   */
  override suspend fun execute(request: Unit): AgentApplication = api.completeDeviceEnrollment()
  override fun getPolicy(): LoadingState = LoadingState.ButtonLoading
}
