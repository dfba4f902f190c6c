package app.application

import kotlinx.datetime.LocalDateTime

/**
 * id defaults to 0 and read to false; payload is untyped and nullable.
 */
data class Notification(
        val id: Long = 0,
        val userId: String? = null,
        val title: String,
        val message: String,
        val createdAt: LocalDateTime,
        val payload: Map<*, *>?,
        val read: Boolean = false
)
