/*
 * Wraps an accepted input value of any type, including null.
 */
package app.validation.input

data class Input(val value: Any?)
