/*
 * Holds photo upload state: one entry per picture type, an ID front and a selfie by default, plus
 * a loading indicator state.
 */
package app.camera

import app.camera.ui.CameraStateBase
import app.camera.ui.LoadingState
import app.model.PhotoInfo
import group.sunfinance.common.model.camera.CameraConfig.PictureType

data class PhotoUploadState(
    val photos: List<PhotoInfo> = listOf(
        PhotoInfo(PictureType.ID_FRONT),
        PhotoInfo(PictureType.SELFIE),
    ),
    val progressBarState: LoadingState = LoadingState.Idle,
): CameraStateBase {
    /**
     * Pending counts only entries that are neither uploaded nor captured to a file; incomplete,
     * below, also counts captured photos not yet uploaded.
     */
    val hasPendingPhotos: Boolean get() = photos.isNotEmpty() && photos.any { !it.isUploaded && it.filePath == null }
    val hasIncompletePhotos: Boolean get() = photos.isNotEmpty() && photos.any { !it.isUploaded }
}
