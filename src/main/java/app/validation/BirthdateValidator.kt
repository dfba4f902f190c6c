/*
 * Checks a birthdate in epoch milliseconds against a window from 70 to 18 years before the current
 * local date-time that DayRange supplies. The window is rebuilt from the clock each time
 * allowedRange is read.
 */
package app.validation

import daterange.DayRange
import datetime.range.AllowedDateTimeRange
import datetime.range.InvalidReason
import datetime.range.ValidationResult
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.minus

public class BirthdateValidator(private val dateTimeUtils: DayRange) : Validator<Long?> {
   // From 70 years ago up to 18 years ago.
   public val allowedRange: AllowedDateTimeRange
      get() {
         val now = this.dateTimeUtils.currentLocalDateTime()
         val earliest = now.minus(70, DateTimeUnit.YEAR)
         val latest = now.minus(18, DateTimeUnit.YEAR)
         // If now falls in year Y, the years run from Y-70 to Y-18. The millis run from the start
         // of the earliest day to the end of the latest day, so both end days count.
         return AllowedDateTimeRange(
            IntRange(earliest.year, latest.year),
            LongRange(this.dateTimeUtils.startOfDayMillis(earliest), this.dateTimeUtils.endOfDayMillis(latest))
         )
      }

   override fun validate(input: Long?): ValidationResult {
      // Null is reported as FieldRequired before any range work. Both bounds are inclusive, so a
      // value equal to either end is Valid.
      if (input == null) {
         return ValidationResult.Invalid(input, InvalidReason.FieldRequired)
      }
      val utcTimeRange = this.allowedRange.utcTimeRange
      return if (LongRange(utcTimeRange.first, utcTimeRange.last).contains(input))
         ValidationResult.Valid(input)
         else
         ValidationResult.Invalid(input, InvalidReason.BirthdateRange)
   }

   private companion object
}
