/*
 * Lists a store's products for a brand directly from the repository, without the credit-limit
 * marking that ListClientLimitsUseCase applies, and uses full-screen loading.
 */
package app.onboarding

import app.camera.ui.LoadingState
import repository.AgentApplicationRepository as ApplicationApi
import app.model.Product
import app.usecase.BaseUseCase

class ListProductsUseCase(
  private val api: ApplicationApi,
) : BaseUseCase<ListProductsRequest, List<Product>>() {
  override suspend fun execute(request: ListProductsRequest): List<Product> {
    return api.listStoreProducts(request.storeId, request.brand)
  }

  override fun getPolicy(): LoadingState = LoadingState.FullScreenLoading
}
