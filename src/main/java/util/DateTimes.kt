package util

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

/**
 * The moment this date-time names in UTC, as epoch milliseconds; the database stores dates so.
 */
fun LocalDateTime.asUtcEpochMillis(): Long = toInstant(TimeZone.UTC).toEpochMilliseconds()
