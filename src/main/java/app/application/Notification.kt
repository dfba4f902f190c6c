/*
 * Room entity for a notification with an optional userId. The default id of 0 lets Room assign the
 * key on insert, and read starts false.
 */
package app.application

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDateTime

@Entity
data class Notification(
        @PrimaryKey(autoGenerate = true)
        val id: Long = 0,
        val userId: String? = null,
        val title: String,
        val message: String,
        val createdAt: LocalDateTime,
        val payload: Map<*, *>?,
        val read: Boolean = false
)
