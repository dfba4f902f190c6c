/*
 * Plugs the repository's client-app confirmation into BaseUseCase: execute does the work, and
 * getPolicy picks the loading style.
 */
package app.onboarding

import app.camera.ui.LoadingState
import app.model.AgentApplication
import app.usecase.BaseUseCase
import repository.AgentApplicationRepository

/**
 * Confirms the client app's installation and returns the application, with a button-level loading state.
 */
class ConfirmAppInstallationUseCase(
  private val api: AgentApplicationRepository,
) : BaseUseCase<Unit, AgentApplication>() {
  override suspend fun execute(request: Unit): AgentApplication = api.confirmClientApp()
  override fun getPolicy(): LoadingState = LoadingState.ButtonLoading
}
