package app.onboarding

import app.camera.ui.LoadingState
import app.data.ApplicationApi
import app.usecase2.BaseUseCase

/**
 * Takes no input and returns the Application from api.fetchStatus, with button loading.
 */
class FetchStatusUseCase(
  private val api: ApplicationApi,
) : BaseUseCase<Unit, Application>() {
  override suspend fun execute(request: Unit): Application = api.fetchStatus()
  override fun getPolicy(): LoadingState = LoadingState.ButtonLoading
}
