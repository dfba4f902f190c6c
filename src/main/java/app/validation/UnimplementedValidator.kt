/*
 * Implements Validator for its own abstract nested Input type; validate throws NotImplementedError
 * instead of returning a result.
 */
package app.validation

import datetime.range.ValidationResult

public class UnimplementedValidator : Validator<UnimplementedValidator.Input> {
   override fun validate(input: UnimplementedValidator.Input): ValidationResult {
      throw NotImplementedError("An operation is not implemented: Not yet implemented")
   }

   public abstract class Input
}
