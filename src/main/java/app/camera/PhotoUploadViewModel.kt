/*
 * Drives a photo upload screen that starts from a given list of photos and fills in their file
 * paths as PictureTakenEvent messages arrive on an event bus. Photos not yet uploaded are sent one
 * at a time, and each one's progress is written into the state. When all uploads succeed, the
 * returned media ids go to a registration submit, an application submit or both, depending on
 * which picture types were uploaded. Success of either submit navigates to the pending application
 * screen. UI events enter through applyPendingAction, which can also send the camera the types
 * that have neither a path nor an upload.
 */
package app.camera

import androidx.lifecycle.viewModelScope
import app.camera.ui.Feedback
import app.camera.ui.LoadingState
import app.event.PictureTakenEvent
import app.eventbus.EventBus as EventBusFactory
import app.jobs.BaseViewModel
import app.jobs.JobCloser
import app.model.ApplicationRequest
import app.model.PhotoInfo
import app.result.Result
import app.onboarding.ClientData
import app.onboarding.CancelOngoingApplicationUseCase
import app.onboarding.PhotoUploadUseCase
import app.onboarding.StoreClientUseCase
import app.onboarding.SubmitRegistrationUseCase
import co.touchlab.kermit.Logger
import group.sunfinance.common.model.camera.CameraConfig.PictureType
import app.alert.Alert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

internal class PhotoUploadViewModel(
    private val initialValues: ArrayList<PhotoInfo>,
    private val json: Json,
    private val photoUploadUseCase: PhotoUploadUseCase,
    private val submitRegistrationInfoUseCase: SubmitRegistrationUseCase,
    private val submitApplicationInfoUseCase: StoreClientUseCase,
    private val cancelOngoingApplicationUseCase: CancelOngoingApplicationUseCase
) : BaseViewModel<PhotoUploadState, PhotoUploadEvent, CameraNavigation>() {

    init {
        // The collector runs in a scope made from viewModelScope's context plus the IO dispatcher,
        // so it is a child of the view model's job; the JobCloser added below ties the collection
        // to the view model's lifetime as well.
        val eventCollectJob = with(CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO)) {
            launch {
                val eventBus = EventBusFactory.of(currentCoroutineContext())
                eventBus.events<PictureTakenEvent>().collect { event ->
                    Logger.d("Continuous event: $event received from event bus", tag = "BaseVM")
                    // Each event sets the file path on every photo whose type matches the event's
                    // type. An event whose type matches no photo leaves the list unchanged.
                    setCachedState(
                        currentState.copy(photos = currentState.photos.map {
                            if (it.type == event.type) {
                                it.copy(filePath = event.path)
                            } else {
                                it
                            }
                        }))
                }
            }
        }
        addCloseable(JobCloser(eventCollectJob))
    }

    /**
     * Upload flags and paths start exactly as they are in the constructor list.
     */
    override fun createInitialState() = PhotoUploadState(photos = initialValues)

    /**
     * Only the ID_FRONT and SELFIE ids are read from the map, and a type that is absent is sent as
     * null. The other client fields are sent empty, with consent fixed to true.
     */
    private fun submitRegistrationInfo(photoIds: Map<PictureType, String>) {
        launch(
            result = submitRegistrationInfoUseCase.execute(
                ClientData(
                    phoneNumber = "",
                    firstName = "",
                    lastName = "",
                    nationalId = "",
                    birthDate = "",
                    email = "",
                    idDocFrontMediaId = photoIds[PictureType.ID_FRONT],
                    selfieMediaId = photoIds[PictureType.SELFIE],
                    consent = true
                )
            ),
            onSuccess = {
                navigate { CameraNavigation.CameraAction.ToPendingApplication }
            },
            onLoading = { loadingState ->
                setState { copy(progressBarState = loadingState) }
            }
        )
    }

    private fun uploadPendingPhotos() {
        // Photos that succeeded in an earlier run are already flagged as uploaded, so a second
        // call after a failure resends only the failed photo and the ones after it.
        val pendingPhotos = state.value.photos.filter { !it.isUploaded }
        // With nothing pending, no loading state is set and neither submit runs.
        if (pendingPhotos.isEmpty()) return

        /* Photos are uploaded one after another, each reporting its progress into the state. Once all
         * of them succeed, the collected media ids are sent to the registration and/or application
         * endpoints, depending on which photo types were uploaded */
        viewModelScope.launch {
            setState { copy(progressBarState = LoadingState.ButtonLoading) }
            val uploadedMediaIds = mutableMapOf<PictureType, String>()

            var hasError = false
            for (photo in pendingPhotos) {
                val result = photoUploadUseCase.executeUpload(photo) { bytesSent, contentLength ->
                    val progress = (bytesSent.toFloat() / contentLength).coerceIn(0f, 1f)
                    setState {
                        copy(photos = photos.map {
                            if (it.type == photo.type) {
                                it.copy(uploadProgress = progress)
                            } else {
                                it
                            }
                        })
                    }
                }

                when (result) {
                    is Result.Success -> {
                        setState {
                            // A success with a null value still marks the photo uploaded but
                            // records no id, so that type cannot trigger a submit below.
                            result.value?.let { uploadedMediaIds[photo.type] = it }
                            copy(photos = photos.map {
                                if (it.type == photo.type) {
                                    it.copy(isUploaded = true)
                                } else {
                                    it
                                }
                            })
                        }
                    }

                    // An upload reports no loading steps of its own.
                    is Result.Loading -> Unit

                    is Result.Error -> {
                        // The first failure ends the loop, so later photos are not attempted. The
                        // flag then skips both submits after the feedback is shown and the
                        // progress bar is reset.
                        hasError = true
                        sendFeedback { result.feedback }
                        setState { copy(progressBarState = LoadingState.Idle) }
                        break
                    }
                }
            }

            if (hasError) return@launch

            // Each submit receives the whole map and picks out its own types. For example, ids for
            // ID_FRONT and DEVICE start both submits, while an id for WITH_AGENT alone starts only
            // the application submit.
            if (uploadedMediaIds.containsKey(PictureType.ID_FRONT) || uploadedMediaIds.containsKey(PictureType.SELFIE)) {
                submitRegistrationInfo(uploadedMediaIds)
            }

            if (uploadedMediaIds.containsKey(PictureType.DEVICE) || uploadedMediaIds.containsKey(PictureType.WITH_AGENT)) {
                submitApplicationInfo(uploadedMediaIds)
            }

            // The submits report their own loading through onLoading, so this only resets the
            // state set at the start of the upload run.
            setState { copy(progressBarState = LoadingState.Idle) }
        }
    }

    /**
     * This is used as the dismiss action of the submit error dialog; the finish navigation happens
     * only if the cancellation succeeds.
     */
    private fun cancelAndFinish() {
        launch(
            result = cancelOngoingApplicationUseCase.execute(Unit),
            onSuccess = {
                navigate { CameraNavigation.CameraAction.Finish }
            },
            onLoading = { loadingState ->
                setState { copy(progressBarState = loadingState) }
            }
        )
    }

    private fun onBackPressed() {
        navigate { CameraNavigation.CameraAction.Exit }
    }

    /**
     * Only a non-null alert with status 400 or 409 gets the dialog; every other case, including a
     * null alert, goes to emitFailure.
     */
    private fun showSubmitError(error: Alert?) {
        // bad request and conflict responses get a dialog that cancels the application when dismissed
        if (error != null && (error.status == 400 || error.status == 409)) {
            sendFeedback {
                Feedback.Dialog(
                    title = error.title,
                    message = error.message,
                    dismissAction = ::cancelAndFinish
                )
            }
        } else {
            emitFailure(error)
        }
    }

    override fun applyPendingAction(event: PhotoUploadEvent) {
        Logger.d("Photo upload event: $event", tag = "PhotoUploadVM")
        when (event) {
            is PhotoUploadEvent.Restore -> restoreCachedState()

            is PhotoUploadEvent.RequestUploadIds -> {
                /* to request capturing photos, we'll iterate and check if any is missing, if so
                 * the missing photo types will be sent to the camera config feature, so it can
                 * handle them sequentially
                 * */
                val existingPhotoTypes = state.value.photos
                    .filter { !it.isUploaded && it.filePath == null }
                    .map { it.type }

                // When every photo either has a path or is uploaded, no navigation happens.
                if (existingPhotoTypes.isEmpty()) return

                navigate {
                    // The types are encoded as a JSON list of PictureType with the injected Json
                    // instance and passed to the camera route as one string.
                    val jsonTypes =
                        json.encodeToString(ListSerializer(PictureType.serializer()), existingPhotoTypes)
                    CameraNavigation.CameraAction.ToCamera(jsonTypes)
                }
            }

            is PhotoUploadEvent.UploadPendingPhotos -> uploadPendingPhotos()

            is PhotoUploadEvent.BackPressed -> onBackPressed()

            is PhotoUploadEvent.RetryPhoto -> setState {
                // Only the path of the matching type is cleared and its uploaded flag is kept, so
                // an already uploaded photo is still left out of the camera request and the next
                // upload.
                copy(photos = photos.map { photo ->
                    if (photo.type == event.photo.type) photo.copy(
                        filePath = null
                    ) else photo
                })
            }
        }
    }

    /**
     * The DEVICE id becomes the product photo and the WITH_AGENT id becomes the photo with agent.
     * Unlike the registration submit, errors go to showSubmitError, and the generic error display
     * is turned off.
     */
    private fun submitApplicationInfo(photoIds: Map<PictureType, String>) {
        val productPhotoId = photoIds[PictureType.DEVICE]
        val photoWithAgentId = photoIds[PictureType.WITH_AGENT]
        launch(
            result = submitApplicationInfoUseCase.execute(
                ApplicationRequest(
                    productPhotoMediaId = productPhotoId,
                    photoWithAgentMediaId = photoWithAgentId,
                    consent = true
                )
            ),
            onSuccess = {
                navigate { CameraNavigation.CameraAction.ToPendingApplication }
            },
            onError = ::showSubmitError,
            showGenericError = false,
            onLoading = { loadingState ->
                setState { copy(progressBarState = loadingState) }
            }
        )
    }

}
