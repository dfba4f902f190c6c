/*
 * Checks that the app lock PIN and its confirmation in an AppLockPinEntry are equal strings, and
 * returns the whole entry as the result value either way.
 */
package app.validation

import datetime.range.InvalidReason
import datetime.range.ValidationResult

public class PinConfirmValidator : Validator<PinConfirmValidator.AppLockPinEntry> {
   override fun validate(input: PinConfirmValidator.AppLockPinEntry): ValidationResult {
      return if (input.appLockPin == input.confirmAppLockPin)
         ValidationResult.Valid(input)
         else
         ValidationResult.Invalid(input, InvalidReason.AppLockPinDoNotMatch)
   }

   public data class AppLockPinEntry(val appLockPin: String, val confirmAppLockPin: String)
}
