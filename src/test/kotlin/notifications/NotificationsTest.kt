/*
 * Plays the system's part for PushMessagingService by calling its callbacks directly on a service
 * built by Robolectric. The tests check that a new token reaches BackendStandIn and that each push
 * is both posted as a notification and stored through NotificationDao. They also check that the
 * Compose inbox reads, counts, marks and deletes the stored pushes. Work started by the service or
 * the UI resumes on the main looper, so every check polls through awaitMain or compose.waitUntil.
 * The second test relies on ordering: both pushes must be stored before the inbox is composed.
 */
package notifications

import testing.startSignedIn
import testing.stopSignedIn
import android.Manifest
import android.app.NotificationManager
import android.os.Looper
import androidx.core.app.NotificationCompat
import app.identity.Named
import com.google.firebase.messaging.RemoteMessage
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import feature.notification.badge.NotificationIconWithBadge
import feature.notification.viewmodel.NotificationBadgeViewModel
import group.sunfinance.feature.notification.ui.navigation.NotificationNavigation
import notifications.nav.notificationsGraph
import org.junit.Rule
import theme.AppTheme
import kotlinx.coroutines.runBlocking
import app.data.NotificationDao
import messaging.push.PushMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.test.KoinTest
import org.koin.test.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn

/**
 * The push path and the inbox against the backend stand-in: Firebase's part is played by calling
 * the messaging service's callbacks as the system would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationsTest : KoinTest {

    @get:Rule
    val compose = createComposeRule()

    /**
     * The agent exists before setUp signs in; the token is looked up under this same name.
     */
    private val backend = BackendStandIn().apply { addAgent("agent", "secret") }
    private val context = RuntimeEnvironment.getApplication()


    @Before
    fun setUp() {
        startSignedIn(backend)
    }

    @After
    fun tearDown() {
        stopSignedIn(backend)
    }

    @Test
    fun newTokenReachesBackend() {
        // The token is sent to the backend asynchronously, so the check polls until it arrives.
        Robolectric.setupService(PushMessagingService::class.java).onNewToken("token-1")

        awaitMain({ backend.pushToken("agent") }) { it == "token-1" }
    }

    @Test
    fun pushesAreShownThenReadAndClearedInTheInbox() {
        // Posting needs POST_NOTIFICATIONS; the last test leaves it ungranted.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.setupService(PushMessagingService::class.java)
        val link = "${Named.deepLinkBaseUrl()}/notifications"
        service.onMessageReceived(push("Approved", "AP-1001 approved", link))
        // Stored times are in milliseconds: the second push is newer.
        Thread.sleep(5)
        service.onMessageReceived(push("Signed", "AP-1002 signed", link))

        // The titles are read from EXTRA_TITLE of every notification the shadow
        // NotificationManager recorded.
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(setOf("Approved", "Signed"), shown.map { it.extras.getString(NotificationCompat.EXTRA_TITLE) }.toSet())
        // A tap opens the app at the push's link.
        assertEquals(link, shadowOf(shown.first().contentIntent).savedIntent.dataString)
        // The inbox reads the stored pushes when it opens, so both are stored first.
        awaitMain({ runBlocking { get<NotificationDao>().getAll().size } }) { it == 2 }

        lateinit var navController: NavHostController
        // The badge and the inbox share one Column, so the unread count is on screen beside the
        // list; navController is kept so the detail can be popped later.
        compose.setContent {
            navController = rememberNavController()
            AppTheme {
                Column {
                    NotificationIconWithBadge()
                    NavHost(navController, startDestination = NotificationNavigation.Notifications) {
                        notificationsGraph(navController)
                    }
                }
            }
        }
        awaitText("AP-1002 signed")
        awaitText("AP-1001 approved")
        // Newest first, and the badge counts both as unread.
        assertEquals(
            listOf(true, false),
            compose.onAllNodesWithText("AP-", substring = true).fetchSemanticsNodes()
                .map { it.config[SemanticsProperties.Text].any { text -> text.text == "Signed" } },
        )
        // With both pushes unread, the badge shows 2.
        awaitText("2")

        // Opening one shows it and counts it read.
        compose.onNodeWithText("Approved").performClick()
        // Opening the detail counts that push as read, so the badge drops to 1.
        awaitText("1")
        // Once the detail has slid in.
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithText("AP-1001 approved").assertIsDisplayed() }.isSuccess }
        // Navigation must be changed on the UI thread; popping returns to the list.
        compose.runOnUiThread { navController.popBackStack() }

        openMenu()
        compose.onNodeWithText("Mark all as read").performClick()
        // After marking all as read, no badge text "1" remains.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("1").fetchSemanticsNodes().isEmpty() }
        openMenu()
        // With nothing unread the menu offers only deleting.
        compose.onNodeWithText("Mark all as read").assertDoesNotExist()
        compose.onNodeWithText("Delete all").performClick()
        // After deleting all, the inbox shows its empty message.
        awaitText("No notifications yet")
    }

    @Test
    fun pushIsKeptButNotShownWithoutNotificationPermission() {
        Robolectric.setupService(PushMessagingService::class.java)
            .onMessageReceived(push("Approved", "AP-1001 approved", "${Named.deepLinkBaseUrl()}/notifications"))

        val badge = get<NotificationBadgeViewModel>()
        // The push is stored, so the badge counts it, but no notification is posted.
        awaitMain({ badge.count.value }) { it == 1L }
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager::class.java)).size())
    }

    // A push as FCM delivers it: the notification part in "gcm.n." keys, the app's data beside it.
    private fun push(title: String, body: String, link: String) = RemoteMessage.Builder("sender@fcm.googleapis.com")
        .addData("gcm.n.e", "1")
        .addData("gcm.n.title", title)
        .addData("gcm.n.body", body)
        .addData("link", link)
        .build()

    /**
     * Waits until at least one node shows the given text.
     */
    private fun awaitText(text: String) =
        awaitMain({ compose.onAllNodesWithText(text).fetchSemanticsNodes().size }) { it > 0 }

    // The top bar's menu button is its only clickable node without text, once a detail that slides out is gone.
    private fun openMenu() {
        val menu = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
        // During the slide-out the detail's own clickable node is still present, so the wait holds
        // until exactly one matches.
        compose.waitUntil(10_000) { compose.onAllNodes(menu).fetchSemanticsNodes().size == 1 }
        compose.onNode(menu).performClick()
    }

    // The app's coroutines resume on the main looper, which Robolectric runs only when told to.
    private fun <T> awaitMain(read: () -> T, done: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            // The looper is pumped before each read, so a value already posted is seen without a
            // sleep; on timeout the last value read is reported.
            shadowOf(Looper.getMainLooper()).idle()
            val value = read()
            if (done(value)) return value
            check(System.currentTimeMillis() < deadline) { "Still $value" }
            Thread.sleep(10)
        }
    }
}
