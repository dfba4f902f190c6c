/*
 * Fans each context map or exception out to every registered logger; nothing is delivered until
 * setLoggers is called.
 */
package app.logging

public object ExceptionLoggers {

    private var loggers: Set<ExceptionLogger> = emptySet()

    internal fun logContext(context: Map<*, *>) {
        loggers.forEach {
            it.logContext(context)
        }
    }

    internal fun logException(
        message: String,
        throwable: Throwable,
    ) {
        loggers.forEach {
            it.logException(message, throwable)
        }
    }

    public fun setLoggers(vararg newLoggers: ExceptionLogger) {
        // Replaces the whole set: duplicates collapse into one, and calling with no arguments
        // clears it.
        this.loggers = newLoggers.toSet()
    }
}
