/*
 * Pairs a RequestStatus with a Long count for that status.
 */
package app.application

data class StatusCount(
    val status: RequestStatus,
    val count: Long
)
