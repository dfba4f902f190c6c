/*
 * Keeps the notifications inbox: it inserts, reads all newest first or one by id, marks one or all
 * as read, deletes, and offers a live unread count.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.application.Notification
import kotlinx.coroutines.flow.Flow

/**
 * The notifications inbox; [NotificationDaoImpl] is its generated implementation.
 */
@Dao
interface NotificationDao {
    /**
     * Room emits the count again whenever the Notification table changes, so a badge that collects
     * it stays current.
     */
    @Query("SELECT COUNT(*) FROM Notification WHERE read = FALSE")
    fun countUnread(): Flow<Long>

    @Query("SELECT * FROM Notification ORDER BY createdAt DESC")
    suspend fun getAll(): List<Notification>

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM Notification WHERE id = :id")
    suspend fun getById(id: Long): Notification?

    @Insert
    suspend fun insert(notification: Notification)

    @Query("UPDATE Notification SET read = TRUE WHERE id = :id")
    suspend fun markAsRead(id: Long)

    @Query("UPDATE Notification SET read = TRUE")
    suspend fun markAllAsRead()

    @Query("DELETE FROM NOTIFICATION")
    suspend fun deleteAll()

    @Query("DELETE FROM Notification WHERE id = :id")
    suspend fun deleteById(id: Long)
}
