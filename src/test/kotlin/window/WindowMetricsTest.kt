/*
 * Checks on Robolectric, with a 360 by 640 dp xhdpi screen, that the metrics calculator reports
 * the activity's whole window in pixels with its density, and that the window layout flow reports
 * no folding features.
 */
package window

import android.app.Activity
import android.app.Application
import android.graphics.Rect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h640dp-xhdpi")
class WindowMetricsTest {

    @Test
    fun computesTheActivityWindowAndAFlatLayout() {
        // setup() drives the activity up to resumed, so it is attached to a window before its
        // metrics are read.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // 360 x 640 dp at density 2.
        assertEquals(WindowMetrics(Rect(0, 0, 720, 1280), 2f), WindowMetricsCalculator.createCalculator().computeMetrics(activity))

        // The JVM has no maker's window extensions: the window is reported without folds.
        val layout = runBlocking { WindowExtensionsProvider.createDecorator(activity).createWindowComponent(activity).first() }
        assertTrue(layout.displayFeatures.isEmpty())
    }
}
