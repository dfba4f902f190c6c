/*
 * Closed set of actions the photo upload screen sends its view model; the objects carry nothing,
 * and only RetryPhoto names the photo it concerns, so the handler can match every case.
 */
package app.camera

import app.camera.ui.ProgressEffectBase
import app.model.PhotoInfo

/**
 * What the photos screen asks of PhotoUploadViewModel.
 */
sealed class PhotoUploadEvent : ProgressEffectBase {
    /** The screen is shown again: photos the camera sent meanwhile come in. */
    data object Restore : PhotoUploadEvent()

    /** Opens the camera for every photo that is neither taken nor uploaded. */
    data object RequestUploadIds : PhotoUploadEvent()

    data object UploadPendingPhotos : PhotoUploadEvent()

    data object BackPressed : PhotoUploadEvent()

    /** Drops the taken picture of [photo] so that it is taken again. */
    data class RetryPhoto(val photo: PhotoInfo) : PhotoUploadEvent()
}
