/*
 * Declares suspend calls to fetch one application by id, list applications, submit an offer
 * request and update a product, each returning its result or ending in an exception.
 */
package app.data

import app.model.AgentApplication
import app.model.ProductUpdate
import app.onboarding.OfferRequest
import app.onboarding.PaginatedSummary

/**
 * The application calls that the older onboarding use cases (fetch by id, list, submit, update product) were
 * written against. The backend this app talks to serves none of them, so nothing implements this interface and no
 * screen reaches those use cases; the app's calls go through repository.AgentApplicationRepository.
 */
interface ApplicationApi {
    suspend fun fetchApplicationById(applicationId: String): AgentApplication

    /**
     * Returns one paginated summary; no page argument is passed.
     */
    suspend fun getApplicationList(): PaginatedSummary

    suspend fun submitApplication(request: OfferRequest)

    suspend fun updateProduct(product: ProductUpdate)
}
