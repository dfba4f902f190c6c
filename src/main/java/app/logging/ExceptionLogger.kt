/*
 * A contract for one report destination: context is set with logContext, and each exception is
 * logged together with a message.
 */
package app.logging

/**
 * A destination for exception reports; ExceptionLoggers hands each report to every registered
 * one.
 */
interface ExceptionLogger {

    /** Context attached to later reports, such as the user or application id. */
    fun logContext(context: Map<*, *>)

    fun logException(message: String, throwable: Throwable)
}
