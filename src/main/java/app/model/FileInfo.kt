package app.model

import kotlinx.serialization.Serializable

/** The content type and byte size of a file about to be uploaded. */
@Serializable
data class FileInfo(
    val type: String,
    val size: Int = 0,
)
