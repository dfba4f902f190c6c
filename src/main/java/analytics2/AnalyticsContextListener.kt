package analytics2

/**
 * Receives the context analytics reports carry, such as the signed-in agent's `userId`.
 */
interface AnalyticsContextListener {
    fun attachContext(context: Map<Any, Any?>)
}
