/*
 * Writes attached context at debug level and exceptions at error level through Kermit, both under
 * one shared tag.
 */
package app.logging

import co.touchlab.kermit.Logger

internal object DefaultExceptionLogger : ExceptionLogger {

    override fun logContext(context: Map<*, *>) {
        Logger.d(
            messageString = "Exception context attached: $context",
            throwable = null,
            tag = "ExceptionLogger",
        )
    }

    override fun logException(
        message: String,
        throwable: Throwable,
    ) {
        // The throwable is passed along so that its stack trace is logged with the message.
        Logger.e(
            messageString = "Exception occurred: $message",
            throwable = throwable,
            tag = "ExceptionLogger",
        )
    }
}
