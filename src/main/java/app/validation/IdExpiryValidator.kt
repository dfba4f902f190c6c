/*
 * Checks an ID document expiry in epoch milliseconds against a window from today to 55 years
 * ahead. The window is rebuilt from DayRange's current local date-time each time allowedRange is
 * read.
 */
package app.validation

import daterange.DayRange
import datetime.range.AllowedDateTimeRange
import datetime.range.InvalidReason
import datetime.range.ValidationResult
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.plus

public class IdExpiryValidator(private val dateTimeUtils: DayRange) : Validator<Long?> {
   // From today up to 55 years ahead.
   public val allowedRange: AllowedDateTimeRange
      get() {
         val now = this.dateTimeUtils.currentLocalDateTime()
         val latest = now.plus(55, DateTimeUnit.YEAR)
         // If now falls in year Y, the years run from Y to Y+55. The millis start at the start of
         // today, so an expiry earlier today still passes, and they end at the end of the last
         // day.
         return AllowedDateTimeRange(
            IntRange(now.year, latest.year),
            LongRange(this.dateTimeUtils.startOfDayMillis(now), this.dateTimeUtils.endOfDayMillis(latest))
         )
      }

   override fun validate(input: Long?): ValidationResult {
      // Null gives FieldRequired, and a value outside the inclusive range gives
      // IdDocumentExpiryRange.
      if (input == null) {
         return ValidationResult.Invalid(input, InvalidReason.FieldRequired)
      }
      val utcTimeRange = this.allowedRange.utcTimeRange
      return if (LongRange(utcTimeRange.first, utcTimeRange.last).contains(input))
         ValidationResult.Valid(input)
         else
         ValidationResult.Invalid(input, InvalidReason.IdDocumentExpiryRange)
   }

   private companion object
}
