package app.model

import kotlinx.serialization.Serializable

/** The id the backend gave a media entry. */
@Serializable
data class MediaResponse(
    val id: String,
)
