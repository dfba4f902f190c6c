/*
 * Pairs a rejected input with the string resource that explains why.
 */
package app.validation.input

import org.jetbrains.compose.resources.StringResource

data class InvalidInputState(
    val input: Any?,
    val reasonResiId: StringResource
)
