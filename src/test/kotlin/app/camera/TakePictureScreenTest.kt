package app.camera

import android.content.pm.PackageManager
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performClick
import app.logging.ExceptionLogger
import app.logging.ExceptionLoggers
import camera.CameraStandIn
import group.sunfinance.common.model.camera.CameraConfig
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import okio.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The camera screen through CameraX as the app binds it, with the camera device's stand-in
 * "seeing" a picture whose left half is red and right half blue: a tap on the shutter writes that
 * picture to the file the screen passes on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TakePictureScreenTest {

    @get:Rule
    val rule = createComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun shutterWritesTheCameraPicture() {
        // A 320×180 scene with columns 0–159 red and 160–319 blue. Sampling x=40 and x=280 at y=90
        // lands well inside each half, away from the seam where JPEG smears colours.
        val scene = BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB)
        scene.createGraphics().apply {
            color = Color.RED; fillRect(0, 0, 160, 180)
            color = Color.BLUE; fillRect(160, 0, 160, 180)
            dispose()
        }
        seeing(scene)

        // Set only by onCapture, so it stays null until a capture completes.
        var saved: Path? = null
        rule.setContent { TakePictureScreen(CameraConfig(), onCapture = { saved = it }) }
        // The shutter is the first button. It ignores taps until the camera is bound and while a
        // capture runs, so it is pressed until a picture arrives.
        repeat(100) {
            // Once saved is set, the remaining iterations do nothing. Each tap is followed by
            // idle(), which sleeps 50 ms, so the wait is bounded at roughly 100 such rounds.
            if (saved == null) {
                // hasClickAction matches every clickable node, so index 0 depends on the shutter
                // coming first in semantics order.
                rule.onAllNodes(hasClickAction())[0].performClick()
                idle()
            }
        }

        // checkNotNull turns a run with no capture into a failure with a message before ImageIO
        // opens anything. The okio Path's string form serves as the file path.
        val picture = ImageIO.read(File(checkNotNull(saved) { "no picture was saved" }.toString()))
        // A width of 320 shows the default config keeps the scene's full width.
        assertEquals(320, picture.width)
        assertEquals(Color.RED.rgb, nearest(picture.getRGB(40, 90)))
        assertEquals(Color.BLUE.rgb, nearest(picture.getRGB(280, 90)))
    }

    @Test
    fun aPictureTheFrameCannotCropFailsTheCaptureWithoutStoppingTheApp() {
        // Collects every throwable the screen reports through the logger installed below.
        val logged = mutableListOf<Throwable>()
        // Replaces the global loggers. The finally block restores them with setLoggers(), so later
        // tests are unaffected.
        ExceptionLoggers.setLoggers(object : ExceptionLogger {
            override fun logContext(context: Map<*, *>) {}
            override fun logException(message: String, throwable: Throwable) { logged += throwable }
        })
        // One pixel high: the ID card's frame leaves no row of it to keep.
        seeing(BufferedImage(320, 1, BufferedImage.TYPE_INT_RGB))

        var saved: Path? = null
        rule.setContent { TakePictureScreen(CameraConfig(type = CameraConfig.PictureType.ID_FRONT), onCapture = { saved = it }) }
        try {
            repeat(100) {
                // Tapping stops at the first logged failure.
                if (logged.isEmpty()) {
                    rule.onAllNodes(hasClickAction())[0].performClick()
                    idle()
                }
            }
        } finally {
            // Runs even if a tap throws, so the replaced logger never outlives this test.
            ExceptionLoggers.setLoggers()
        }

        // A tap while the failed capture ends may start another, which fails alike.
        assertTrue(logged.all { it is IllegalArgumentException } && logged.isNotEmpty())
        // onCapture is never called, because the failed capture produced no file to pass on.
        assertNull(saved)
    }

    /** The camera's stand-in "sees" [scene]; the app may use the camera. */
    private fun seeing(scene: BufferedImage) {
        // The scene is written as JPEG into the rule's temporary folder, which the rule deletes
        // after the test. newFile fails if the name already exists, so seeing() can run once per
        // test.
        val sceneFile = folder.newFile("scene.jpg").also { ImageIO.write(scene, "jpg", it) }
        System.setProperty(CameraStandIn.IMAGE_PROPERTY, sceneFile.path)
        CameraStandIn.install()
        val app = RuntimeEnvironment.getApplication()
        // Grants CAMERA and reports FEATURE_CAMERA_ANY, so the app's checks of either pass under
        // Robolectric.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
    }

    private fun idle() {
        // Robolectric's paused main looper runs posted work only when idled. waitForIdle then lets
        // Compose settle, and the 50 ms sleep gives work on other threads, such as the capture,
        // time to post back.
        shadowOf(Looper.getMainLooper()).idle()
        rule.waitForIdle()
        Thread.sleep(50)
    }

    // JPEG shifts colours a little: the strongest channel tells red from blue.
    private fun nearest(rgb: Int) = if ((rgb shr 16 and 0xFF) > (rgb and 0xFF)) Color.RED.rgb else Color.BLUE.rgb
}
