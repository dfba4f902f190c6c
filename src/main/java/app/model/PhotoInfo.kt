/*
 * Tracks one photo of a camera picture type with its local file path and upload state.
 */
package app.model

import okio.Path
import group.sunfinance.common.model.camera.CameraConfig
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializer.AgreementFileSerializer

/**
 * Defaults give no path, not uploaded and zero progress; filePath is encoded through
 * AgreementFileSerializer.
 */
@Serializable
@SerialName("group.sunfinance.feature.application.domain.agent.application.model.PhotoInfo")
data class PhotoInfo(
    val type: CameraConfig.PictureType,
    @Serializable(with = AgreementFileSerializer::class)
    val filePath: Path? = null,
    val isUploaded: Boolean = false,
    val uploadProgress: Float = 0f
)
