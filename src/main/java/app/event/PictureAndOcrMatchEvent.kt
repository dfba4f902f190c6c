/*
 * Pairs a picture file path with a JSON string as a serializable AppEvent.
 */
package app.event

import core.AppEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializer.AgreementFileSerializer
import okio.Path

/**
 * The path is encoded with AgreementFileSerializer; dataJson stays an opaque string.
 */
@Serializable
@SerialName("group.sunfinance.common.model.event.PictureAndOcrMatchEvent")
data class PictureAndOcrMatchEvent(
    @Serializable(with = AgreementFileSerializer::class)
    val path: Path,
    val dataJson: String
) : AppEvent
