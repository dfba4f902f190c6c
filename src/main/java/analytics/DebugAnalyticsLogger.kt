package analytics

import co.touchlab.kermit.Logger

/** Logs every attached analytics context at debug level. */
object DebugAnalyticsLogger: AnalyticsContextListener {
    /**
     * The message lambda is only evaluated when debug logging is enabled.
     */
    override fun attachContext(context: Map<Any, Any?>) {
        Logger.d("Analytics") { "Analytics context attached: $context" }
    }
}
