package app.application

import kotlinx.datetime.LocalDateTime

/**
 * A subset of Application2's fields; nationalId and phoneNumber may be null.
 */
data class ApplicationView(
    val id: String,
    val number: String,
    val createdAt: LocalDateTime,
    val nationalId: String?,
    val phoneNumber: String?,
    val status: RequestStatus
)
