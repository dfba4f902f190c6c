package datetime.range

import datetime.period.UtcTimeRange
import datetime.period.YearRange

/**
 * The allowed date-time range.
 *
 * **Composition:**
 * - [yearRange]: The range of allowed years.
 * - [utcTimeRange]: The allowed time range in UTC.
 */
data class AllowedDateTimeRange(
    private val yearRange: YearRange,
    val utcTimeRange: UtcTimeRange,
)
