/*
 * Accepts one to seven uppercase ASCII letters or digits as a code, and reports any other input,
 * including an empty string, as FieldRequired.
 */
package app.validation

import datetime.range.InvalidReason
import datetime.range.ValidationResult

public class CodeValidator : Validator<String> {
   override fun validate(input: String): ValidationResult {
      // For example, "AB12" is Valid, while "ab12" and the eight-character "ABCDEFGH" both fail.
      return if (codePattern.matches(input)) ValidationResult.Valid(input) else ValidationResult.Invalid(input, InvalidReason.FieldRequired)
   }

   public companion object {
      private val codePattern: Regex = Regex("^[A-Z0-9]{1,7}$")
      private val alphanumericPattern: Regex = Regex("[A-Z0-9]*")
   }
}
