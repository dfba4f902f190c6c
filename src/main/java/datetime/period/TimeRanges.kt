package datetime.period

/** Allowed calendar years, both ends included. */
typealias YearRange = IntRange

/** Allowed instants as epoch milliseconds in UTC, both ends included. */
typealias UtcTimeRange = LongRange
