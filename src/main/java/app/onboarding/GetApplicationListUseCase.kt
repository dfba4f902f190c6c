/*
 * Fetches a paginated application summary list from ApplicationApi; the request is Unit, so no
 * page or filter arguments are passed.
 */
package app.onboarding

import app.camera.ui.LoadingState
import app.data.ApplicationApi
import app.usecase.BaseUseCase

class GetApplicationListUseCase(
  private val api: ApplicationApi,
) : BaseUseCase<Unit, PaginatedSummary>() {
  override suspend fun execute(request: Unit): PaginatedSummary = api.getApplicationList()

  override fun getPolicy(): LoadingState = LoadingState.FullScreenLoading
}
