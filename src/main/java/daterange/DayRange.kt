/*
 * Turns calendar days in a fixed time zone into epoch-millisecond bounds and reads today's date in
 * that same zone.
 */
package daterange

import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atTime
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

@OptIn(ExperimentalTime::class)
class DayRange(
    private val originTimeZone: TimeZone,
) {
    fun currentLocalDateTime(): LocalDate {
        return Clock.System
            .now()
            .toLocalDateTime(originTimeZone)
            .date
    }

    fun startOfDayMillis(date: LocalDate): Long {
        return date
            .atTime(0, 0)
            .toInstant(originTimeZone)
            .toEpochMilliseconds()
    }

    /**
     * Midnight of the following day minus one second gives local 23:59:59.000, so a 25-hour DST
     * day still ends correctly.
     */
    fun endOfDayMillis(date: LocalDate): Long {
        return date
            .plus(1, DateTimeUnit.DAY)
            .atTime(0, 0)
            .toInstant(originTimeZone)
            .minus(1L, DateTimeUnit.SECOND)
            .toEpochMilliseconds()
    }
}
