/*
 * Declares a Validator whose input is its own abstract nested Input type, and keeps a compiled
 * amount pattern private to its companion object.
 */
package app.validation

import datetime.range.ValidationResult

public class AmountValidator : Validator<AmountValidator.Input> {
   override fun validate(input: AmountValidator.Input): ValidationResult {
      throw NotImplementedError("An operation is not implemented: Not yet implemented")
   }

   public abstract class Input

   public companion object {
      private val amountPattern: Regex = Regex("^$|^0|([1-9][0-9]{0,7})$")
   }
}
