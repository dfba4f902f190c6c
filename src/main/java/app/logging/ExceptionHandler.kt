/*
 * A one-method contract for reporting caught failures; the lock module binds it to
 * LoggingExceptionHandler.
 */
package app.logging

/**
 * Receives failures a ViewModel caught and does not show, so they are still reported.
 */
interface ExceptionHandler {
    fun handle(t: Throwable)
}
