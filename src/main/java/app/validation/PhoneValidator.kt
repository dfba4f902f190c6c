/*
 * Accepts a phone number only when the whole string is exactly nine digits. Anything else,
 * including an empty string or a leading plus sign, gives PhoneNumber.
 */
package app.validation

import datetime.range.InvalidReason
import datetime.range.ValidationResult

public class PhoneValidator : Validator<String> {
   override fun validate(input: String): ValidationResult {
      return if (phonePattern.matches(input)) ValidationResult.Valid(input) else ValidationResult.Invalid(input, InvalidReason.PhoneNumber)
   }

   private companion object {
      private val phonePattern: Regex = Regex("^\\d{9}$")
   }
}
