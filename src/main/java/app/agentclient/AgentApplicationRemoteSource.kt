/*
 * Implements the agent application repository over HTTP, turning each operation into one request
 * (two for media upload) and decoding the response into a model type. Every request runs inside
 * apiService.execute. Most methods first fetch the stored application ID through
 * requireApplicationId and build an agent-applications/{id} path from it. The store listings and
 * createApplication do not need that ID. Media upload reads a local file, creates a media entry,
 * and then posts the raw bytes to absolute URLs built from the configured base URL.
 */
package app.agentclient

import config.AppConfig
import app.errors.AppException
import files.FileSystemProvider
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import app.model.AgentApplication
import app.model.AgreementDocument
import app.model.ApplicationRequest
import app.model.ConfirmationRequest
import app.model.FileInfo
import app.model.MediaResponse
import app.model.Offer
import app.model.Photo
import app.model.Product
import app.model.RegistrationRequest
import app.model.SignatureResult
import app.model.Store
import app.model.UpdatePhoneNumberRequest
import api.error.ErrorResponseParser
import okio.buffer
import okio.use
import app.onboarding.CreateApplicationRequest
import app.onboarding.OfferRequest
import repository.AgentApplicationRepository
import repository.ApplicationIdentifierRepository

/**
 * Remote data source implementation for managing Agent Application operations.
 *
 * @property httpClient The HTTP client used for making network requests.
 * @property apiService The API service wrapper every request is run through.
 * @property applicationIdentifierRepository Repository used to retrieve the Application ID.
 */
internal class AgentApplicationRemoteSource(
    private val httpClient: HttpClient,
    private val apiService: ErrorResponseParser,
    private val applicationIdentifierRepository: ApplicationIdentifierRepository,
) : AgentApplicationRepository {

    /**
     * Retrieves the current Application ID.
     * @return The application ID as a String.
     * @throws AppException.MissingApplicationId if no application ID is stored.
     */
    private suspend fun requireApplicationId(): String =
        applicationIdentifierRepository.getApplicationId() ?: throw AppException.MissingApplicationId

    /**
     * Submits the client profile data for the agent application.
     *
     * @param registrationRequest The profile data to submit.
     * @return The updated [AgentApplication].
     */
    override suspend fun submitClientProfile(registrationRequest: RegistrationRequest): AgentApplication {
        return apiService.execute {
            // The ID is looked up inside the execute block, so a missing ID is raised within the
            // same wrapper that handles the HTTP call.
            val id = requireApplicationId()
            val response = httpClient.post("agent-applications/$id/client-profile") {
                contentType(ContentType.Application.Json)
                setBody(registrationRequest)
            }
            response.body()
        }
    }

    /**
     * Sends the confirmation payload as JSON to the confirm sub-path of the same phone-number
     * resource that updatePhoneNumber posts to, and returns the server's updated application.
     */
    override suspend fun confirmPhoneNumber(confirmationRequest: ConfirmationRequest): AgentApplication {
        return apiService.execute {
            val id = requireApplicationId()
            val response = httpClient.put("agent-applications/$id/phone-number/confirm") {
                contentType(ContentType.Application.Json)
                setBody(confirmationRequest)
            }
            response.body()
        }
    }

    override suspend fun cancelApplication(): AgentApplication {
        return apiService.execute {
            val id = requireApplicationId()
            // The request carries a JSON content type but no body; the application ID in the path
            // is all the server receives.
            val response = httpClient.post(
                urlString = "agent-applications/$id/cancel",
            ) {
                contentType(ContentType.Application.Json)
            }
            response.body()
        }
    }

    /**
     * Calls the resend endpoint of the current agent application.
     */
    override suspend fun resendApplication() {
        apiService.execute {
            val id = requireApplicationId()
            // The response is neither read nor decoded, so this call completes once the request
            // returns without an error from execute.
            httpClient.put(
                urlString = "agent-applications/$id/resend"
            ) {
                contentType(ContentType.Application.Json)
            }
        }
    }

    override suspend fun previewOffer(offerRequest: OfferRequest): List<Offer> {
        return apiService.execute {
            val id = requireApplicationId()
            // The product ID is sent as the productId query parameter and also passed to
            // toOfferList, which builds the offer list from the decoded GetOfferResponse.
            val response = httpClient.get("agent-applications/$id/preview-offer") {
                parameter("productId", offerRequest.productId)
            }
            response.body<GetOfferResponse>().toOfferList(offerRequest.productId)
        }
    }

    override suspend fun getAgreement(): AgreementDocument {
        return apiService.execute {
            val id = requireApplicationId()
            // A plain GET with no body or parameters; the response decodes straight into an
            // AgreementDocument.
            val response = httpClient.get("agent-applications/$id/agreement")
            response.body()
        }
    }

    override suspend fun getApplication(): AgentApplication {
        return apiService.execute {
            val id = requireApplicationId()
            // Fetches the current state of the application identified by the stored ID.
            val response = httpClient.get("agent-applications/$id")
            response.body()
        }
    }

    override suspend fun listStoreProducts(storeId: String, brand: String): List<Product> {
        return apiService.execute {
            // The store ID goes into the path and the brand into a query parameter; no application
            // ID is needed for store catalog calls.
            val response = httpClient.get("pos/stores/$storeId/products") {
                parameter("brand", brand)
            }
            // Order and duplicates follow the response.
            response.body<List<Product>>()
        }
    }

    override suspend fun confirmAgreement() {
        apiService.execute {
            val id = requireApplicationId()
            val response = httpClient.put("agent-applications/$id/agreement/confirm")
            // The body is still decoded as an AgentApplication even though the result is
            // discarded, so a response that does not decode fails the call.
            response.body<AgentApplication>()
        }
    }

    override suspend fun completeDeviceEnrollment(): AgentApplication {
        return apiService.execute {
            val id = requireApplicationId()
            // Takes no request body; the returned application reflects the server-side state after
            // enrollment completes.
            val response = httpClient.put("agent-applications/$id/device/enrollment/complete")
            response.body()
        }
    }

    override suspend fun confirmClientApp(): AgentApplication {
        return apiService.execute {
            val id = requireApplicationId()
            // Like completeDeviceEnrollment, this is a bodyless PUT under the device sub-path that
            // returns the updated application.
            val response = httpClient.put("agent-applications/$id/device/client-app/confirm")
            response.body()
        }
    }

    override suspend fun listStores(): List<Store> {
        return apiService.execute {
            // Lists stores without any application ID, so this can be called before an application
            // exists.
            val response = httpClient.get("pos/stores")
            response.body()
        }
    }

    override suspend fun signAgreement(
        confirmationRequest: ConfirmationRequest
    ): SignatureResult {
        return apiService.execute {
            val id = requireApplicationId()
            // Reuses the ConfirmationRequest type also used for phone confirmation, here sent to
            // the agreement sign endpoint, and decodes a SignatureResult rather than an
            // application.
            val response = httpClient.put("agent-applications/$id/agreement/sign") {
                contentType(ContentType.Application.Json)
                setBody(confirmationRequest)
            }
            response.body()
        }
    }

    override suspend fun createApplication(createApplicationRequest: CreateApplicationRequest): AgentApplication {
        return apiService.execute {
            // Creating the application needs no stored ID; the target is the bare collection path.
            val response = httpClient.put("agent-applications") {
                contentType(ContentType.Application.Json)
                // The source header is read from AppConfig.current() at call time, so it reflects
                // whatever configuration is loaded when the request is built.
                header("source", AppConfig.current().source)
                setBody(createApplicationRequest)
            }
            response.body()
        }
    }

    override suspend fun saveClientApplication(applicationRequest: ApplicationRequest): AgentApplication {
        return apiService.execute {
            val id = requireApplicationId()
            // Posts the client application payload as JSON and returns the updated application.
            val response = httpClient.post("agent-applications/$id/client-application") {
                contentType(ContentType.Application.Json)
                setBody(applicationRequest)
            }
            response.body()
        }
    }

    override suspend fun listStoreBrands(storeId: String): List<String> {
        return apiService.execute {
            // Returns the brand names for one store; these are the values listStoreProducts takes
            // as its brand filter.
            val response = httpClient.get("pos/stores/$storeId/brands")
            response.body()
        }
    }

    override suspend fun updatePhoneNumber(updatePhoneNumberRequest: UpdatePhoneNumberRequest): AgentApplication {
        return apiService.execute {
            val id = requireApplicationId()
            // Posts the new number as JSON; confirmPhoneNumber then targets this resource's
            // confirm sub-path.
            val response = httpClient.post("agent-applications/$id/phone-number") {
                contentType(ContentType.Application.Json)
                setBody(updatePhoneNumberRequest)
            }
            response.body()
        }
    }

    /**
     * Uploads a photo to the agent application.
     *
     * @param photo The photo metadata and file info.
     * @param progress Callback to track upload progress.
     * @return The ID of the uploaded media.
     * @throws IllegalArgumentException if the photo file path is null.
     */
    override suspend fun uploadMedia(photo: Photo, progress: (Float) -> Unit): String {
        requireNotNull(photo.filePath) { "File Path cannot be null" }
        // The configuration is loaded before AppConfig.current() is read for the base URL in both
        // requests below.
        AppConfig.load()

        // Read the whole file into memory
        val fileBytes = FileSystemProvider.get().source(photo.filePath!!).use { fileSource ->
            fileSource.buffer().use { source ->
                source.readByteArray()
            }
        }

        // Copy the photo with file info carrying the type and the actual byte size
        val photoWithUpdatedInfo = photo.copy(
            fileInfo = FileInfo(photo.fileInfo.type, fileBytes.size)
        )

        // 1. Create the media entry on the server
        val createResponse = apiService.execute {
            // Media calls use an absolute URL built by prefixing the configured baseUrl, unlike
            // the relative paths used by the other methods.
            val response = httpClient.put("${AppConfig.current().baseUrl}media/media") {
                contentType(ContentType.Application.Json)
                setBody(photoWithUpdatedInfo)
            }
            response.body<MediaResponse>()
        }

        // 2. Upload the actual file bytes
        val uploadResponse = apiService.execute {
            val response =
                httpClient.post("${AppConfig.current().baseUrl}media/media/${createResponse.id}/upload") {
                    // The upload is sent with the photo's own media type rather than JSON, so
                    // fileInfo.type must be a parsable media type such as image/jpeg.
                    contentType(ContentType.parse(photo.fileInfo.type))
                    setBody(fileBytes)
                    // Upload progress reports are passed to the caller's callback through
                    // UploadProgressListener while the bytes are sent.
                    onUpload(UploadProgressListener(progress))
                }
            response.body<MediaResponse>()
        }
        // The returned ID comes from the upload response, not from the create response.
        return uploadResponse.id
    }
}
