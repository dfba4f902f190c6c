/*
 * Declares the suspend calls the onboarding flow makes against the backend. They fall into three
 * groups: the application's lifecycle, from creation through confirmation, signing and enrollment
 * to cancellation; catalogue lookups; and media upload. Most lifecycle calls return the updated
 * AgentApplication, so a caller can take the new state from the reply without fetching it again.
 * The catalogue lookups chain: a store id yields brands, and a store id together with one of those
 * brands yields products.
 */
package repository

import app.model.AgentApplication
import app.model.AgreementDocument
import app.model.ApplicationRequest
import app.model.ConfirmationRequest
import app.model.Offer
import app.model.Photo
import app.model.Product
import app.model.RegistrationRequest
import app.model.SignatureResult
import app.model.Store
import app.model.UpdatePhoneNumberRequest
import app.onboarding.CreateApplicationRequest
import app.onboarding.OfferRequest

/**
 * The backend's calls on the agent's applications and the point-of-sale catalogue, as the
 * onboarding use cases make them. Calls on one application act on the id stored when it was
 * created or resumed. AgentApplicationRemoteSource makes them over HTTP.
 */
interface AgentApplicationRepository {

    suspend fun submitClientProfile(registrationRequest: RegistrationRequest): AgentApplication

    suspend fun confirmPhoneNumber(confirmationRequest: ConfirmationRequest): AgentApplication

    suspend fun cancelApplication(): AgentApplication

    /** Sends the client the code the application waits for again. */
    suspend fun resendApplication()

    suspend fun previewOffer(offerRequest: OfferRequest): List<Offer>

    suspend fun getAgreement(): AgreementDocument

    suspend fun getApplication(): AgentApplication

    /**
     * Needs both a store and a brand, so a brand from listStoreBrands for the same store is the
     * expected input.
     */
    suspend fun listStoreProducts(storeId: String, brand: String): List<Product>

    suspend fun confirmAgreement()

    suspend fun completeDeviceEnrollment(): AgentApplication

    suspend fun confirmClientApp(): AgentApplication

    suspend fun listStores(): List<Store>

    suspend fun signAgreement(confirmationRequest: ConfirmationRequest): SignatureResult

    suspend fun createApplication(createApplicationRequest: CreateApplicationRequest): AgentApplication

    suspend fun saveClientApplication(applicationRequest: ApplicationRequest): AgentApplication

    /**
     * Brands are plain strings rather than model objects; one of them is passed back as brand to
     * listStoreProducts.
     */
    suspend fun listStoreBrands(storeId: String): List<String>

    suspend fun updatePhoneNumber(updatePhoneNumberRequest: UpdatePhoneNumberRequest): AgentApplication

    /** Creates the media entry for [photo] and uploads its file, reporting progress from 0 to 1; returns the media id. */
    suspend fun uploadMedia(photo: Photo, progress: (Float) -> Unit): String
}
