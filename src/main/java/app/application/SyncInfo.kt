package app.application

import ca.q_2

/**
 * Holds one lastSyncedAt time for the given id.
 */
data class SyncInfo(
    val id: String,
    val lastSyncedAt: q_2
)
