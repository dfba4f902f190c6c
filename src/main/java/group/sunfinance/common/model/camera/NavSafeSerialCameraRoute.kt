/*
 * Carries a JSON list of picture types as one string and expands it into one CameraConfig per
 * entry.
 */
package group.sunfinance.common.model.camera

import app.identity.Named
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

@Serializable
data class NavSafeSerialCameraRoute(
    val serialDataJson: String,
) : Named {

    // Camera mode and output keep the CameraConfig defaults.
    fun toCameraConfig() = Json.decodeFromString<List<CameraConfig.PictureType>>(serialDataJson).map {
        // Direction, pinning and flash come from each picture type; malformed JSON throws, and an
        // empty JSON array yields an empty list.
        CameraConfig(
            cameraDirection = it.cameraDirection,
            cameraDirectionPinned = it.isSelfie,
            type = it,
            compression = 2048,
            flash = it.isClientPhoto,
        )
    }
}
