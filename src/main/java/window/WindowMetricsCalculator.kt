package window

import android.content.Context

/**
 * Computes the [WindowMetrics] of the provided [Context].
 */
fun interface WindowMetricsCalculator {

    /**
     * Computes the current metrics of the provided [context].
     *
     * @param context The [Context] to introspect.
     * @return the [WindowMetrics] of the given [context].
     */
    fun computeMetrics(context: Context): WindowMetrics

    companion object {

        /**
         * The default is the identity function, so createCalculator returns the shared
         * defaultCalculator itself.
         */
        private var factory: (WindowMetricsCalculator) -> WindowMetricsCalculator =
            { it }

        /**
         * A single instance is created with the companion and reused for every call.
         */
        private val defaultCalculator = WindowMetricsCalculatorImpl()

        /**
         * Returns the default [WindowMetricsCalculator] passed through [factory].
         */
        fun createCalculator(): WindowMetricsCalculator {
            return factory(defaultCalculator)
        }
    }
}
