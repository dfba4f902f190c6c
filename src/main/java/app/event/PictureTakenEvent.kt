/*
 * Reports a picture file path and its CameraConfig picture type as a serializable AppEvent.
 */
package app.event

import core.AppEvent
import group.sunfinance.common.model.camera.CameraConfig
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializer.AgreementFileSerializer
import okio.Path

/**
 * The SerialName, not the Kotlin class name, identifies this type when encoded polymorphically.
 */
@Serializable
@SerialName("group.sunfinance.common.model.event.PictureTakenEvent")
data class PictureTakenEvent(
    @Serializable(with = AgreementFileSerializer::class)
    val path: Path,
    val type: CameraConfig.PictureType
) : AppEvent
