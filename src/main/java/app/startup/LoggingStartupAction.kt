/*
 * Installs the reporting loggers in a single step that never waits for the user, so it ends as
 * Completed or as a failure.
 */
package app.startup

import analytics.AnalyticsTracker
import analytics.SwappableAnalyticsLogger
import app.logging.DefaultExceptionLogger
import app.logging.ExceptionLoggers
import config.AppConfig

/**
 * Connects the app's reporting at start: exceptions go to the log, and analytics contexts go to
 * Firebase when the settings switch analytics on (until then they are only logged).
 */
class LoggingStartupAction : StartupAction {
    override val order: Int = 0

    /**
     * runCatching turns any exception thrown during setup into a failed Result instead of letting
     * it escape startup.
     */
    override suspend fun execute(): Result<ActionResult> = runCatching {
        ExceptionLoggers.setLoggers(DefaultExceptionLogger)
        if (AppConfig.settings.analyticsEnabled) {
            SwappableAnalyticsLogger.setLogger(AnalyticsTracker)
        }
        ActionResult.Completed
    }
}
