/*
 * Saves and reads the last sync time of each synced table, keyed by id.
 */
package app.data

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import app.application.SyncInfo
import kotlinx.datetime.LocalDateTime

/**
 * Sync watermarks, one row per synced table; [SyncInfoDaoImpl] is its generated implementation.
 */
@Dao
interface SyncInfoDao {
    @Upsert
    suspend fun insert(entity: SyncInfo)

    /**
     * Null when the id has no row yet, e.g. before the first sync.
     */
    @Query("SELECT lastSyncedAt FROM SyncInfo WHERE id = :id")
    suspend fun getLastSyncedAt(id: String): LocalDateTime?
}
