/*
 * Reads the system clock in the device's zone and formats date-times as fixed-width text; it keeps
 * no state.
 */
package app.date

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Dates as the app shows and compares them, in the device's time zone.
 */
object DateFormatter {

    /**
     * Returns the object itself, so every caller shares one instance.
     */
    fun getInstance(): DateFormatter = this

    /**
     * Each call reads the clock again, so two calls around midnight can fall on different dates.
     */
    fun now(): LocalDateTime = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())

    fun currentDate(): LocalDate = now().date

    fun currentYear(): Int = now().year

    /** Where paging back through applications starts when the last one has no creation date. */
    fun fallbackDate(): LocalDateTime = now()

    /** "dd.MM.yyyy HH:mm", e.g. 05.03.2025 09:07. */
    fun format(dateTime: LocalDateTime): String =
        "%02d.%02d.%04d %02d:%02d".format(
            dateTime.dayOfMonth, dateTime.monthNumber, dateTime.year, dateTime.hour, dateTime.minute
        )
}
