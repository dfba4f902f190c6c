package app.date

import kotlin.time.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Dates as the device shows them, in the system time zone.
 */
class DateFormatter private constructor(private val timeZone: TimeZone) {

    fun currentYear(): Int = Clock.System.now().toLocalDateTime(timeZone).year

    companion object {
        private val instance = DateFormatter(TimeZone.currentSystemDefault())

        fun getInstance(): DateFormatter = instance
    }
}
