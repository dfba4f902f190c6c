/*
 * Declares a Validator whose input is its own abstract nested Input type, and keeps a private
 * pattern of zero or more ASCII digits in its companion.
 */
package app.validation

import datetime.range.ValidationResult

public class DigitsValidator : Validator<DigitsValidator.Input> {
   override fun validate(input: DigitsValidator.Input): ValidationResult {
      throw NotImplementedError("An operation is not implemented: Not yet implemented")
   }

   public abstract class Input

   public companion object {
      private val digitsPattern: Regex = Regex("[0-9]*")
   }
}
