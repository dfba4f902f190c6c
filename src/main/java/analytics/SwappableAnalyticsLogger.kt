package analytics

/**
 * Forwards analytics contexts to a logger that starts as [DebugAnalyticsLogger]
 * and can be swapped with the real logger.
 */
object SwappableAnalyticsLogger : AnalyticsContextListener {
    // Swappable target
    private var logger: AnalyticsContextListener = DebugAnalyticsLogger

    override fun attachContext(context: Map<Any, Any?>) {
        logger.attachContext(context)
    }

    /**
     * Only later attachContext calls reach realLogger; earlier contexts are not replayed to it.
     */
    fun setLogger(realLogger: AnalyticsContextListener) {
        logger = realLogger
    }
}
