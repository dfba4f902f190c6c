/*
 * Launches MainActivity, with an optional link, and waits until the screen shows text and no
 * indeterminate progress. It then prints the screen text and writes a PNG of the root node.
 * RunningBackend wraps the compose rule, so the backend and its properties exist before the
 * activity starts and outlive it. screenText collects the text of every unmerged semantics node,
 * field values included, so tests can read the screen the same way.
 */
package group.sunfinance.momani.sales

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.deeplink.config.DeepLinkConfig
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.host.HostedMainApplication

/**
 * The start command (README, "Start the app"): MainActivity under Robolectric, the app as the manifest starts it,
 * against the backend stand-in with a demo agent. Prints the text on the screen and saves a screenshot to
 * target/start-screen.png; `-Dstart.link=notifications` (a path under the app's link base, or a whole link) opens
 * the app with that link. Left out of `mvn test` by the pom's surefire excludes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedMainApplication::class, qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val running = RunningBackend()
    private val compose = createEmptyComposeRule()

    /**
     * The outer rule starts first and ends last: the backend is up before the activity launches
     * and is closed only after the compose rule has finished.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(running).around(compose)

    @Test
    fun start() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        // A blank property counts as none. A value containing :// is used as it stands; otherwise
        // leading slashes are trimmed and it is joined to DeepLinkConfig.baseUri, so
        // "/notifications" and "notifications" give the same link.
        System.getProperty("start.link")?.takeIf { it.isNotBlank() }?.let { link ->
            val url = if (link.contains("://")) link else "${DeepLinkConfig.baseUri}/${link.trimStart('/')}"
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url))
            println("Link: $url")
        }
        // use closes the scenario, and with it the activity, when the block ends.
        ActivityScenario.launch<MainActivity>(intent).use {
            // Allows up to 10 s for the first text to appear; a timeout here fails the command.
            compose.waitUntil(10_000) { compose.screenText().isNotEmpty() }
            // The screen has settled once nothing shows progress any more.
            runCatching { compose.waitUntil(10_000) { compose.onAllNodes(isLoading).fetchSemanticsNodes().isEmpty() } }
            // The progress wait above is wrapped in runCatching, so a screen still loading after
            // 10 s is printed as it is instead of failing.
            compose.waitForIdle()
            println("Backend stand-in: ${running.backend.baseUrl} (agent ${running.username} / ${running.password})")
            println("Screen:")
            compose.screenText().forEach { println("  $it") }
            // The path is relative to the working directory.
            val file = File("target/start-screen.png")
            // Only the first root is captured; capturing pixels needs the NATIVE graphics mode set
            // on the class, and PNG output ignores the quality of 100.
            file.outputStream().use { out ->
                compose.onAllNodes(isRoot())[0].captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            println("Screenshot: ${file.absolutePath}")
        }
    }
}

/**
 * Only indeterminate progress counts as loading; a progress bar with a set value does not hold up
 * the wait.
 */
private val isLoading = SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo.Indeterminate)

/** The texts and field values on the screen, in the order they are laid out. */
fun ComposeTestRule.screenText(): List<String> =
    onAllNodes(SemanticsMatcher("has text") { it.texts().isNotEmpty() }, useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { it.texts() }

/**
 * A node's Text entries plus its editable text, so a filled field contributes its value; the
 * unmerged tree is read so each node gives its own text once instead of also appearing through a
 * merged parent.
 */
private fun SemanticsNode.texts(): List<String> =
    config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)
