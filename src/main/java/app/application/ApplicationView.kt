package app.application

import ca.q_2

/**
 * A subset of Application2's fields; nationalId and phoneNumber may be null.
 */
data class ApplicationView(
    val id: String,
    val number: String,
    val createdAt: q_2,
    val nationalId: String?,
    val phoneNumber: String?,
    val status: RequestStatus
)
