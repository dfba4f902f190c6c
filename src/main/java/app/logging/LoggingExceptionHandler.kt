/*
 * Sends each handled throwable to every registered exception logger with an empty message.
 */
package app.logging

internal class LoggingExceptionHandler : ExceptionHandler {

    override fun handle(t: Throwable) {
        ExceptionLoggers.logException(message = "", t)
    }
}
