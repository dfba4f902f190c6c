package app.onboarding

import app.camera.ui.LoadingState
import app.data.ApplicationApi
import app.usecase2.BaseUseCase

/**
 * Fetches the agreement from the API, with a button-level loading state.
 */
class FetchAgreementUseCase(
  private val api: ApplicationApi,
) : BaseUseCase<Unit, Agreement>() {
  override suspend fun execute(request: Unit): Agreement = api.fetchAgreement()
  override fun getPolicy(): LoadingState = LoadingState.ButtonLoading
}
