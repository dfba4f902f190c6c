/*
 * Checks a password in two stages. A length outside 6 to 50 characters gives PasswordLength, and a
 * failed character and composition check gives PasswordFormat.
 */
package app.validation

import datetime.range.InvalidReason
import datetime.range.ValidationResult

public class PasswordValidator : Validator<String> {
   override fun validate(input: String): ValidationResult {
      // The second stage needs every character to be a letter, a digit, a space or listed ASCII
      // punctuation, plus at least one lowercase letter, one uppercase letter and one digit. For
      // example, "Abc12" fails on length, "abcdef" and "Abcdé1" fail on format, and "Abc123" is
      // Valid.
      return if (input.length >= 6 && input.length < 51)
         (
            if (lengthPattern.matches(input) && lowercasePattern.containsMatchIn(input) && uppercasePattern.containsMatchIn(input) && digitPattern.containsMatchIn(
                  input
               ))
               ValidationResult.Valid(input)
               else
               ValidationResult.Invalid(input, InvalidReason.PasswordFormat)
         )
         else
         ValidationResult.Invalid(input, InvalidReason.PasswordLength)
   }

   public companion object {
      private val passwordCharsPattern: Regex = Regex("[A-Za-z\\d !\"#$%&'()*+,\\-./:;<=>?@\\[\\\\-\\]^_`{|}~]*")
      private val lengthPattern: Regex = Regex("^[A-Za-z\\d !\"#$%&'()*+,\\-./:;<=>?@\\[\\\\-\\]^_`{|}~]{6,50}$")
      private val lowercasePattern: Regex = Regex("[a-z]")
      private val uppercasePattern: Regex = Regex("[A-Z]")
      private val digitPattern: Regex = Regex("\\d")
   }
}
