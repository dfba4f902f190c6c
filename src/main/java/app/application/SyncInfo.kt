package app.application

import kotlinx.datetime.LocalDateTime

/**
 * Holds one lastSyncedAt time for the given id.
 */
data class SyncInfo(
    val id: String,
    val lastSyncedAt: LocalDateTime
)
