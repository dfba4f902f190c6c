/*
 * Validates an IBAN with the shape AZ, two digits, four uppercase letters and twenty uppercase
 * letters or digits, which adds up to exactly 28 characters.
 */
package app.validation

import datetime.range.InvalidReason
import datetime.range.ValidationResult

public class IbanValidator : Validator<String> {
   override fun validate(input: String): ValidationResult {
      // When the check fails, an empty input gives FieldRequired and anything else gives
      // IbanFormat, for example a lowercase bank code or 27 characters.
      return if (input.length == 28 && ibanPattern.matches(input))
         ValidationResult.Valid(input)
         else
         (if (input.length == 0) ValidationResult.Invalid(input, InvalidReason.FieldRequired) else ValidationResult.Invalid(input, InvalidReason.IbanFormat))
   }

   private companion object {
      private val ibanPattern: Regex = Regex("^AZ\\d{2}[A-Z]{4}[A-Z0-9]{20}$")
   }
}
