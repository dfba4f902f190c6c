/*
 * Holds the camera screen's settings as a serializable data class whose defaults give a
 * back-camera, plain picture returning a path. The nested enums derive further values: each mode
 * picks a SensitiveDataType, and each picture type picks a default direction and a CaptureFrame.
 * toRoute flattens the enums to their names for the navigation route.
 */
package group.sunfinance.common.model.camera

import app.camera.ui.CaptureFrame
import kotlinx.serialization.Serializable
import app.privacy.SensitiveDataType

/**
 * Typed configuration for the in-app camera screen: direction, picture type, mode, output,
 * compression and flash.
 */
@Serializable
data class CameraConfig(
    val cameraDirection: CameraDirection = CameraDirection.BACK,
    val cameraDirectionPinned: Boolean = false,
    val type: PictureType = PictureType.DEFAULT,
    val mode: CameraMode = CameraMode.PICTURE,
    val output: CameraOutput = CameraOutput.PATH,
    val compression: Int = -1,
    val flash: Boolean = false,
) {
    @Serializable
    enum class CameraDirection { FRONT, BACK }

    @Serializable
    enum class CameraMode {
        PICTURE,
        OCR,
        OCR_DOCUMENT,
        OCR_IMEI
        ;

        /**
         * Only PICTURE is false here.
         */
        val isOcr: Boolean get() = this == OCR || this == OCR_DOCUMENT || this == OCR_IMEI
        /**
         * Plain OCR maps to NONE like PICTURE, so only document and IMEI scans carry a non-NONE
         * type.
         */
        val scanType: SensitiveDataType
            get() = when (this) {
                PICTURE, OCR -> SensitiveDataType.NONE
                OCR_DOCUMENT -> SensitiveDataType.ID
                OCR_IMEI -> SensitiveDataType.IMEI
            }
    }

    @Serializable
    enum class CameraOutput { PATH, TEXT, CLIPBOARD }

    /**
     * Code defaults to "image" and DEFAULT, DEVICE and WITH_AGENT all share it, so code alone
     * cannot tell these types apart.
     */
    @Serializable
    enum class PictureType(val code: String = "image", val label: String? = null) {
        DEFAULT("image"),
        ID_FRONT("id-doc-front", "Id document front"),
        SELFIE("selfie", "Client photo"),
        DEVICE("image", "New phone photo"),
        WITH_AGENT("image", "With agent"),
        ;

        /**
         * Only WITH_AGENT yields FRONT; even SELFIE yields BACK.
         */
        val cameraDirection: CameraDirection
            get() = when (this) {
                WITH_AGENT -> CameraDirection.FRONT
                else -> CameraDirection.BACK
            }

        val isSelfie: Boolean get() = this == SELFIE
        /**
         * Same test as isSelfie.
         */
        val isClientPhoto: Boolean get() = this == SELFIE
        /**
         * Unlike CameraMode.scanType this returns a CaptureFrame, null for every type except
         * ID_FRONT and SELFIE.
         */
        val scanType: CaptureFrame?
            get() = when (this) {
                ID_FRONT -> CaptureFrame.Id
                SELFIE -> CaptureFrame.Selfie
                else -> null
            }
    }

    // The route carries every field, so toCameraConfig gives this config back.
    fun toRoute(): NavSafeCameraRoute = NavSafeCameraRoute(
        cameraDirection = cameraDirection.name,
        cameraDirectionPinned = cameraDirectionPinned,
        type = type.name,
        mode = mode.name,
        output = output.name,
        compression = compression,
        flash = flash,
    )
}
