/*
 * Declares the one hook through which analytics receives shared reporting context.
 */
package analytics

/** Takes the context (such as `userId`) that later analytics events are reported with. */
interface AnalyticsContextListener {
    fun attachContext(context: Map<Any, Any?>)
}
