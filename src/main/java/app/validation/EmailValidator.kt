/*
 * Validates an email string by requiring the whole input to match the shared
 * EmailPatterns.emailPattern; any mismatch yields EmailFormat.
 */
package app.validation

import datetime.range.InvalidReason
import datetime.range.ValidationResult
import patterns.EmailPatterns

public class EmailValidator : Validator<String> {
   override fun validate(input: String): ValidationResult {
      return if (EmailPatterns.emailPattern.matches(input))
         ValidationResult.Valid(input)
         else
         ValidationResult.Invalid(input, InvalidReason.EmailFormat)
   }
}
