/*
 * Validates a monthly income by counting the characters of its decimal string, after first
 * reporting null as FieldRequired.
 */
package app.validation

import datetime.range.InvalidReason
import datetime.range.ValidationResult

public class MonthlyIncomeValidator : Validator<Int?> {
   override fun validate(input: Int?): ValidationResult {
      // Fewer than three characters is below the minimum and more than eight exceeds the maximum.
      // So 99 fails low, 100 and 99999999 pass, and 123456789 fails high.
      return if (input == null)
         ValidationResult.Invalid(input, InvalidReason.FieldRequired)
         else
         (
            if (input.toString().length < 3)
               ValidationResult.Invalid(input, InvalidReason.MonthlyTotalIncomeBelowMinDigits)
               else
               (
                  if (input.toString().length > 8)
                     ValidationResult.Invalid(input, InvalidReason.MonthlyTotalIncomeExceedsMaximum)
                     else
                     ValidationResult.Valid(input)
               )
         )
   }

   public companion object {
      private val incomePattern: Regex = Regex("^$|^[1-9][0-9]{0,7}$")
   }
}
