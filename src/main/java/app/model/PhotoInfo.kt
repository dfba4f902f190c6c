package app.model

import files.AgreementFile
import group.sunfinance.common.model.camera.CameraConfig
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.AgreementFileSerializer

/**
 * Unlike Photo, filePath is encoded here through AgreementFileSerializer; absent fields decode as
 * null, false and 0f.
 */
@Serializable
@SerialName("group.sunfinance.feature.application.domain.agent.application.model.PhotoInfo")
data class PhotoInfo(
    val type: CameraConfig.PictureType,
    @Serializable(with = AgreementFileSerializer::class)
    val filePath: AgreementFile? = null,
    val isUploaded: Boolean = false,
    val uploadProgress: Float = 0f
)
