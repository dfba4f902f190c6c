/*
 * Accepts a year only as exactly four ASCII digits and does not check the range of the value.
 * Three or five digits, or any other character, give FieldRequired.
 */
package app.validation

import datetime.range.InvalidReason
import datetime.range.ValidationResult

public class YearValidator : Validator<String> {
   override fun validate(input: String): ValidationResult {
      return if (yearPattern.matches(input)) ValidationResult.Valid(input) else ValidationResult.Invalid(input, InvalidReason.FieldRequired)
   }

   public companion object {
      private val yearPattern: Regex = Regex("^[0-9]{4}$")
      public val digitsPattern: Regex = Regex("[0-9]*")
   }
}
