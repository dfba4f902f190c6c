/*
 * A one-method contract, so each field's check is its own implementation returning a
 * ValidationResult.
 */
package app.validation

import datetime.range.ValidationResult

/**
 * Checks one input value; the result carries the input back, and the reason when it fails.
 */
public interface Validator<T> {
   public fun validate(input: T): ValidationResult
}
