/*
 * Holds composable lambdas that draw the photo-upload screen with fixed sample state: one front-ID
 * photo already uploaded and one selfie at 75% progress. Events are discarded and no UI components
 * are emitted. A second lambda draws a white 24dp close icon labelled Delete.
 */
package app.photoupload

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.camera.PhotoUploadState
import app.model.PhotoInfo
import group.sunfinance.common.model.camera.CameraConfig
import kotlinx.coroutines.flow.emptyFlow

private object PhotoUploadComposables {
    /**
     * The state is not remembered, so it is rebuilt on every recomposition.
     */
    val photoUploadLambda: @Composable () -> Unit = {
        val state = PhotoUploadState(
            photos = listOf(
                PhotoInfo(CameraConfig.PictureType.ID_FRONT, isUploaded = true),
                PhotoInfo(CameraConfig.PictureType.SELFIE, uploadProgress = 0.75f)
            )
        )
        PhotoUploadScreen(
            state = state,
            onTriggerEvent = { },
            uiComponents = emptyFlow(),
        )
    }

    val deleteIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "Delete",
            modifier = Modifier.size(24.dp),
            tint = Color.White,
        )
    }
}
