/*
 * Pins extreme readings at Long.MAX_VALUE or Long.MIN_VALUE instead of letting them wrap. The two
 * limits act as infinities that absorb any finite operand. originsDiff builds on saturatingDiff.
 */
package app.runtime

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

/**
 * Arithmetic on time-source readings that saturates instead of wrapping: Long.MAX_VALUE and
 * Long.MIN_VALUE stand for readings infinitely far off. Readings are in the given unit, results in
 * nanoseconds (TimeUnit's conversion saturates too).
 */
object SaturatedMath {

    /** [value] moved by [duration], both in [unit]. */
    @JvmStatic
    fun saturatingAdd(value: Long, duration: Long, unit: DurationUnit): Long {
        // An infinite reading stays infinite whatever the duration and is returned without unit
        // conversion.
        if (value.isInfinite()) return value
        // Example: value 5 plus duration Long.MAX_VALUE wraps negative; both operands are positive
        // and the sum negative, so the result pins at MAX.
        val sum = value + duration
        // Overflow when both operands have one sign and the sum the other.
        val saturated = if (((value xor sum) and (duration xor sum)) < 0) (if (value < 0) Long.MIN_VALUE else Long.MAX_VALUE) else sum
        return unit.toTimeUnit().toNanos(saturated)
    }

    /** The time from [origin] to [value]. */
    @JvmStatic
    fun saturatingDiff(value: Long, origin: Long, unit: DurationUnit): Long {
        // Example: value and origin both MAX give 0; a finite value against origin MAX gives MIN,
        // because the value lies infinitely before it.
        if (origin.isInfinite()) return if (value == origin) 0L else if (origin > 0) Long.MIN_VALUE else Long.MAX_VALUE
        if (value.isInfinite()) return value
        val diff = value - origin
        // Overflow when the operands' signs differ and the result's sign differs from value's.
        val saturated = if (((value xor origin) and (value xor diff)) < 0) (if (value < 0) Long.MIN_VALUE else Long.MAX_VALUE) else diff
        return unit.toTimeUnit().toNanos(saturated)
    }

    /** The time between two readings; two equal infinite readings are no time apart. */
    @JvmStatic
    fun originsDiff(origin1: Long, unit: DurationUnit, origin2: Long): Long =
        if (origin1 == origin2) 0L else saturatingDiff(origin1, origin2, unit)

    private fun Long.isInfinite() = this == Long.MAX_VALUE || this == Long.MIN_VALUE
}
