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
 * The backend's calls on agent applications and the point-of-sale catalogue, as the use cases make
 * them. Calls on "the" application act on the id [ApplicationIdentifierRepository] holds.
 */
interface AgentApplicationRepository {
    suspend fun createApplication(createApplicationRequest: CreateApplicationRequest): AgentApplication

    suspend fun getApplication(): AgentApplication

    suspend fun updatePhoneNumber(updatePhoneNumberRequest: UpdatePhoneNumberRequest): AgentApplication

    suspend fun confirmPhoneNumber(confirmationRequest: ConfirmationRequest): AgentApplication

    suspend fun resendApplication()

    suspend fun submitClientProfile(registrationRequest: RegistrationRequest): AgentApplication

    suspend fun listStores(): List<Store>

    suspend fun listStoreBrands(storeId: String): List<String>

    suspend fun listStoreProducts(storeId: String, brand: String): List<Product>

    suspend fun previewOffer(offerRequest: OfferRequest): List<Offer>

    suspend fun saveClientApplication(applicationRequest: ApplicationRequest): AgentApplication

    /** Uploads the photo's file and gives the media id the next request refers to it by. */
    suspend fun uploadMedia(photo: Photo, progress: (Float) -> Unit): String

    suspend fun getAgreement(): AgreementDocument

    suspend fun confirmAgreement()

    suspend fun signAgreement(confirmationRequest: ConfirmationRequest): SignatureResult

    suspend fun completeDeviceEnrollment(): AgentApplication

    suspend fun confirmClientApp(): AgentApplication

    suspend fun cancelApplication(): AgentApplication
}
