/*
 * Carries recognized OCR text as a serializable AppEvent with one field.
 */
package app.event

import core.AppEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("group.sunfinance.common.model.event.OcrDoneEvent")
data class OcrDoneEvent(
    val text: String
) : AppEvent
