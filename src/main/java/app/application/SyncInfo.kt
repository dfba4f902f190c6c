/*
 * Room entity storing, per string id, its last sync time.
 */
package app.application

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDateTime

@Entity
data class SyncInfo(
    @PrimaryKey
    val id: String,
    val lastSyncedAt: LocalDateTime
)
