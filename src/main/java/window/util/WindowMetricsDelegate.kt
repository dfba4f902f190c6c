/*
 * Computes WindowMetrics for a context through one shared instance, pairing the window bounds with
 * the helper's density.
 */
package window.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.WindowManager
import window.WindowMetrics

/**
 * Reads a window's current bounds from its WindowManager: the window's own metrics from API 30,
 * the display's size before that.
 */
internal class WindowMetricsDelegate private constructor() {

    fun computeMetrics(context: Context, densityCompatHelper: DensityCompatHelper): WindowMetrics {
        // If the context has no window service, this cast throws.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val bounds = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 the bounds are the window's own, so in split screen they are smaller
            // than the display.
            windowManager.currentWindowMetrics.bounds
        } else {
            // Before API 30 the rect starts at 0,0 and takes the display's size, whatever size the
            // window actually has.
            @Suppress("DEPRECATION")
            Rect().also { windowManager.defaultDisplay.getRectSize(it) }
        }
        return WindowMetrics(bounds, densityCompatHelper.density(context))
    }

    // An activity is a context with its own window, so the same reading applies.
    fun computeActivityMetrics(activity: Activity, densityCompatHelper: DensityCompatHelper): WindowMetrics =
        computeMetrics(activity, densityCompatHelper)

    companion object {
        private val instance = WindowMetricsDelegate()

        fun getInstance(): WindowMetricsDelegate = instance
    }
}
