/*
 * Gives the shared debounce interval, 300 milliseconds, through a function that callers read each
 * time.
 */
package app.validation.input

/**
 * How long input has to rest before it counts: typed digits before they are validated, and
 * repeated taps or results before the next one is taken.
 */
object InputTimings {
    fun debounceMillis(): Long = 300L
}
