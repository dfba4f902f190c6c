/*
 * Loads the current application, stores its summary on a best-effort basis, then lists a store's
 * products for a brand. Each product is marked selectable only when its price fits the client's
 * credit limit. Products above the limit get the AboveClientLimit reason.
 */
package app.onboarding

import app.camera.ui.LoadingState
import repository.AgentApplicationRepository
import domain.ApplicationRepository
import app.logging.ExceptionLoggers
import app.model.Product
import app.model.SelectableProduct
import app.money.CreditLimitValue
import app.usecase.BaseUseCase

class ListClientLimitsUseCase(
  private val api: AgentApplicationRepository,
  private val applicationRepository: ApplicationRepository,
) : BaseUseCase<ListProductsRequest, List<SelectableProduct>>() {
  override suspend fun execute(request: ListProductsRequest): List<SelectableProduct> {
    val application = api.getApplication()
    // Storing the entity is best effort; a failure is only logged.
    runCatching { applicationRepository.updateApplication(application.toSummary()) }
      .onFailure {
        ExceptionLoggers.logException(
          "Could not store application entity ${application.id}",
          IllegalStateException("Could not store client entity", it),
        )
      }

    val products = api.listStoreProducts(request.storeId, request.brand)
    // A null credit limit record or a null limit both give null here, and isWithinLimit treats
    // null as no cap.
    val limit = application.client.creditLimit?.limit

    return products.map { product ->
      val fitsClientLimit = isWithinLimit(product, limit)
      SelectableProduct(
        product = product,
        selectable = fitsClientLimit,
        unselectableReason = if (fitsClientLimit) null else SelectableProduct.UnselectableReason.AboveClientLimit,
      )
    }
  }

  private fun isWithinLimit(
    product: Product,
    limit: CreditLimitValue?,
  ): Boolean {
    // An equal price counts as within the limit: a price of 500 with a limit of 500 is selectable,
    // but 501 is not.
    return limit == null || product.price <= limit
  }

  override fun getPolicy(): LoadingState = LoadingState.FullScreenLoading
}
