/*
 * Turns a stream of PIN or PIN-confirmation inputs into a stream of ValidationState values. The
 * stream starts with UserHasNotTyped. Each input then emits UserIsTyping, waits the debounce
 * period, and is validated only if no newer input arrived. Results become InputIsValid or
 * InputIsInvalid, and InputIsInvalid carries a message resource from InvalidReasonMapper.
 */
package app.validation.input

import app.validation.PinConfirmValidator
import app.validation.Validator
import app.validation.YearValidator
import datetime.range.ValidationResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

class ValidationFlow(
    private val appLockPinValidator: YearValidator = YearValidator(),
    private val confirmAppLockPinValidator: PinConfirmValidator = PinConfirmValidator(),
    private val invalidReasonMapper: InvalidReasonMapper = InvalidReasonMapper()
) {
    /**
     * transformLatest cancels the pending delay whenever a new value arrives. Only a value left
     * unchanged for the whole debounce period is validated, and each new value first emits
     * UserIsTyping.
     */
    private fun <T> validateWith(
        source: Flow<T>,
        validator: Validator<T>,
    ): Flow<ValidationState> =
        source
            .transformLatest { value ->
                emitAll(
                    flow {
                        // The debounce wait. Cancelling here drops the stale value without ever
                        // validating it.
                        delay(InputTimings.debounceMillis())

                        // toReasonResource is a member extension of InvalidReasonMapper, so it can
                        // be called only with the mapper as receiver, hence the with block.
                        val state = when (val result = validator.validate(value)) {
                            is ValidationResult.Valid -> ValidationState.InputIsValid(result.input)
                            is ValidationResult.Invalid ->
                                ValidationState.InputIsInvalid(
                                    input = result.input,
                                    reasonResiId = with(invalidReasonMapper) { result.reason.toReasonResource() }
                                )
                        }
                        // Reached only if no newer value cancelled this inner flow during the
                        // delay or the validation.
                        emit(state)
                    }.onStart { emit(ValidationState.UserIsTyping) }
                )
            }
            .onStart { emit(ValidationState.UserHasNotTyped) }

    /**
     * Both public entry points share validateWith, so PIN and confirmation follow the same
     * debounce and the same order of states.
     */
    fun validatePin(source: Flow<String>): Flow<ValidationState> = validateWith(source, appLockPinValidator)

    fun validateConfirmPin(source: Flow<PinConfirmValidator.AppLockPinEntry>): Flow<ValidationState> =
        validateWith(source, confirmAppLockPinValidator)
}
