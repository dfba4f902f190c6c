package app.model

import kotlinx.serialization.Serializable

/** A media file's content type and its size in bytes, which the upload must match. */
@Serializable
data class FileInfo(
    val type: String,
    val size: Int = 0,
)
