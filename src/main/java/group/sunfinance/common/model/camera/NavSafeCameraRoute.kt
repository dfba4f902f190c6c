/*
 * Keeps camera settings as strings so the route stays serializable, then converts them into a
 * CameraConfig by enum lookup.
 */
package group.sunfinance.common.model.camera

import app.identity.Named
import kotlinx.serialization.Serializable

/**
 * Fields left out of the encoded form decode to these defaults.
 */
@Serializable
data class NavSafeCameraRoute(
    val cameraDirection: String,
    val cameraDirectionPinned: Boolean = false,
    val type: String,
    val mode: String,
    val output: String,
    val compression: Int = -1,
    val flash: Boolean = false,
) : Named {

    /**
     * Each valueOf throws IllegalArgumentException unless the string exactly matches a constant
     * name, case included.
     */
    fun toCameraConfig() = CameraConfig(
        cameraDirection = CameraConfig.CameraDirection.valueOf(cameraDirection),
        cameraDirectionPinned = cameraDirectionPinned,
        type = CameraConfig.PictureType.valueOf(type),
        mode = CameraConfig.CameraMode.valueOf(mode),
        output = CameraConfig.CameraOutput.valueOf(output),
        compression = compression,
        flash = flash,
    )
}
