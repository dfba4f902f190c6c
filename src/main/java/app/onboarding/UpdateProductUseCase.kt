/*
 * Sends a product update to ApplicationApi unchanged and returns ButtonLoading as its loading
 * policy, unlike the full-screen policy used for submission.
 */
package app.onboarding

import app.camera.ui.LoadingState
import app.data.ApplicationApi
import app.model.ProductUpdate
import app.usecase.BaseUseCase

class UpdateProductUseCase(
  private val api: ApplicationApi,
) : BaseUseCase<ProductUpdate, Unit>() {
  override suspend fun execute(product: ProductUpdate) {
    return api.updateProduct(product)
  }

  override fun getPolicy(): LoadingState = LoadingState.ButtonLoading
}
