/*
 * Serializable photo record with type, name and file info.
 */
package app.model

import okio.Path
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * filePath is transient: it is never encoded, and is null after decoding.
 */
@Serializable
@SerialName("group.sunfinance.feature.application.domain.agent.application.model.Photo")
data class Photo(
    val type: String,
    val name: String,
    val fileInfo: FileInfo,
    @Transient val filePath: Path? = null
)
