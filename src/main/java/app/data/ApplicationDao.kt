/*
 * Stores and reads synced application rows: it upserts by primary key, deletes by id, reads newest
 * first with a row cap, and counts rows per status.
 */
package app.data

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import app.application.Application2
import app.application.StatusCount

/**
 * The synced applications; [ApplicationDaoImpl] is its generated implementation.
 */
@Dao
interface ApplicationDao {
    @Upsert
    suspend fun insert(entity: Application2)

    @Upsert
    suspend fun insertAll(list: List<Application2>)

    @Query("DELETE FROM Application WHERE id = :id")
    suspend fun deleteById(id: String)

    /**
     * Newest first by createdAt; passing the createdAt of the last row to getApplicationsBefore
     * reads the next older page.
     */
    @Query("SELECT * FROM Application ORDER BY createdAt DESC LIMIT :limit")
    suspend fun getLatest(limit: Int): List<Application2>

    @Query("SELECT status, count(*) as count FROM Application GROUP BY status")
    suspend fun getStatusCounts(): List<StatusCount>

    /** [createdBefore] is in the stored encoding of createdAt (UTC epoch millis). */
    @Query("SELECT * FROM Application WHERE createdAt < :createdBefore ORDER BY createdAt DESC LIMIT :limit")
    suspend fun getApplicationsBefore(createdBefore: Long, limit: Int): List<Application2>
}
