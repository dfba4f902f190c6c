/*
 * Computes window metrics by forwarding to the shared WindowMetricsDelegate along with a density
 * helper, either for any Context or for a specific Activity, and also holds a list of inset type
 * masks.
 */
package window

import android.app.Activity
import android.content.Context
import androidx.core.view.WindowInsetsCompat
import window.util.DensityCompatHelper
import window.util.WindowMetricsDelegate

/**
 * The implementation of [WindowMetricsCalculator] that delegates to [WindowMetricsDelegate].
 */
internal class WindowMetricsCalculatorImpl constructor(
    private val densityCompatHelper: DensityCompatHelper = DensityCompatHelper.instance()
) : WindowMetricsCalculator {

    /**
     * Uses the helper given at construction, which defaults to DensityCompatHelper.instance().
     */
    override fun computeMetrics(context: Context) : WindowMetrics {
        return WindowMetricsDelegate.getInstance()
            .computeMetrics(context, densityCompatHelper)
    }

    /**
     * Activity form of computeMetrics, which passes the same delegate and helper.
     */
    fun computeActivityMetrics(activity: Activity) : WindowMetrics {
        return WindowMetricsDelegate.getInstance()
            .computeActivityMetrics(activity, densityCompatHelper)
    }

    /** Type values taken from [WindowInsetsCompat.Type]. */
    private val supportedFeatures = arrayListOf(
        WindowInsetsCompat.Type.statusBars(),
        WindowInsetsCompat.Type.navigationBars(),
        WindowInsetsCompat.Type.captionBar(),
        WindowInsetsCompat.Type.ime(),
        WindowInsetsCompat.Type.systemGestures(),
        WindowInsetsCompat.Type.mandatorySystemGestures(),
        WindowInsetsCompat.Type.tappableElement(),
        WindowInsetsCompat.Type.displayCutout()
    )
}
