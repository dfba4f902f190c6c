/*
 * Projects a ValidationState onto either its failure payload or its accepted value; each function
 * returns null for the other three states, so both return null before and during typing.
 */
package app.validation.input


    fun ValidationState.toInvalidInputState(): InvalidInputState? =
        when (this) {
            ValidationState.UserHasNotTyped -> null
            ValidationState.UserIsTyping -> null
            is ValidationState.InputIsValid -> null
            is ValidationState.InputIsInvalid -> InvalidInputState(
                input = input,
                reasonResiId = reasonResiId
            )
        }

    fun ValidationState.toInputValue(): Input? =
        when (this) {
            ValidationState.UserHasNotTyped -> null
            ValidationState.UserIsTyping -> null
            is ValidationState.InputIsInvalid -> null
            is ValidationState.InputIsValid -> Input(input)
        }
