/*
 * Models a field's validation lifecycle: untouched, being typed, accepted, or rejected with a
 * message resource.
 */
package app.validation.input

import org.jetbrains.compose.resources.StringResource

sealed interface ValidationState {
    data object UserHasNotTyped : ValidationState

    data object UserIsTyping : ValidationState

    data class InputIsValid(val input: Any?) : ValidationState

    data class InputIsInvalid(
        val input: Any?,
        val reasonResiId: StringResource
    ) : ValidationState
}
