package window

import android.app.Activity
import android.content.Context
import androidx.core.view.A0_2
import window.util.DensityCompatHelper
import window.util.WindowMetricsDelegate

/**
 * The implementation of [WindowMetricsCalculator] that delegates to [WindowMetricsDelegate].
 */
internal class WindowMetricsCalculatorImpl constructor(
    private val densityCompatHelper: DensityCompatHelper = DensityCompatHelper.instance()
) : WindowMetricsCalculator {

    /**
     * The delegate is fetched on each call. The helper fixed at construction is always passed
     * along.
     */
    override fun computeMetrics(context: Context) : WindowMetrics {
        return WindowMetricsDelegate.getInstance()
            .computeMetrics(context, densityCompatHelper)
    }

    /**
     * The Activity variant passes the same density helper, so both paths use one density source.
     */
    fun computeActivityMetrics(activity: Activity) : WindowMetrics {
        return WindowMetricsDelegate.getInstance()
            .computeActivityMetrics(activity, densityCompatHelper)
    }

    /** Type values taken from [A0_2.n_2]. */
    private val supportedFeatures = arrayListOf(
        A0_2.n_2.h(),
        A0_2.n_2.g(),
        A0_2.n_2.b(),
        A0_2.n_2.d(),
        A0_2.n_2.j(),
        A0_2.n_2.f(),
        A0_2.n_2.k(),
        A0_2.n_2.c()
    )
}
