package app.application

import ca.q_2

/**
 * id defaults to 0 and read to false; payload is untyped and nullable.
 */
data class Notification(
        val id: Long = 0,
        val userId: String? = null,
        val title: String,
        val message: String,
        val createdAt: q_2,
        val payload: Map<*, *>?,
        val read: Boolean = false
)
