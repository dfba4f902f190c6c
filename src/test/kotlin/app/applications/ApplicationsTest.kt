package app.applications

import testing.startSignedIn
import testing.stopSignedIn
import android.content.Intent
import androidx.compose.material3.Text
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.applications.graph.applicationsGraph
import app.errors.AppException
import app.navigation2.resumeApplicationDestination
import app.onboarding.SearchApplicationsUseCase
import domain.ApplicationRepository
import group.sunfinance.app.db.AppDatabase
import group.sunfinance.feature.application.ui.navigation.ApplicationNavigation
import group.sunfinance.feature.application.ui.navigation.ClientRegistrationNavigation
import group.sunfinance.feature.application.ui.navigation.SharedNavigation
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.koin.test.KoinTest
import org.koin.test.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import repository.ApplicationIdentifierRepository
import stubs.backend.BackendStandIn
import stubs.backend.Catalogue
import stubs.backend.CatalogueProduct
import stubs.backend.CatalogueStore
import stubs.backend.States
import theme.AppTheme

/**
 * The Applications tab against the backend stand-in, which holds an application waiting for the
 * phone OTP, one waiting for the offer and a completed one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApplicationsTest : KoinTest {

    /**
     * The compose rule hosts setContent and provides the wait and find calls that all the UI tests
     * use.
     */
    @get:Rule
    val rule = createComposeRule()

    private val backend = BackendStandIn(Catalogue(listOf(CatalogueStore("s1", "Main store")), listOf(CatalogueProduct("p1", "s1", "Tecno", "Spark 20", "300"))))
    /**
     * Ids of the three seeded applications, set anew in start() before each test.
     */
    private lateinit var waiting: String
    private lateinit var offer: String
    private lateinit var completed: String


    /**
     * Returns a clock frozen on the given hour, e.g. at(9) reads 09:00:00 UTC; %02d pads single
     * digits with a zero.
     */
    private fun at(hour: Int) = Clock.fixed(Instant.parse("2025-03-01T%02d:00:00Z".format(hour)), ZoneOffset.UTC)

    private fun number(id: String) = backend.application(id)!!["number"]!!.jsonPrimitive.content
    private fun stateName(id: String) = backend.application(id)!!["state"]!!.jsonObject["name"]!!.jsonPrimitive.content

    @Before
    fun start() {
        backend.addAgent("agent", "secret")
        // A day-long token lifetime keeps the session valid when a test moves the clock forward to
        // 11:00.
        backend.accessTokenTtl = java.time.Duration.ofDays(1)
        backend.clock = at(8)
        waiting = backend.seedApplication("agent", "0771000001", "CM1000000001AA")
        backend.clock = at(9)
        offer = backend.seedApplication("agent", "0771000002", "CM2000000002BB", until = States.APPLICATION_FORM)
        backend.clock = at(10)
        // Seeded last, completed has the newest update time, 10:00, which the sync test expects as
        // its watermark.
        completed = backend.seedApplication("agent", "0771000003", "CM3000000003CC", until = States.COMPLETED)
        startSignedIn(backend)
    }

    @After
    fun stop() {
        stopSignedIn(backend)
    }

    private fun showApplicationsTab() = rule.setContent {
        AppTheme {
            val navController = rememberNavController()
            NavHost(navController, startDestination = ApplicationNavigation.Applications) {
                applicationsGraph(navController, {}, { navController.navigate(ClientRegistrationNavigation.Resume(it)) })
                // The resume destination gets the Koin scope with id flow, which is created on
                // first use.
                resumeApplicationDestination(navController, getKoin().getOrCreateScope("flow", named("ApplicationScope")))
                // The pending screen itself is the new-application flow's (issue 13).
                composable<SharedNavigation.PendingApplication> { Text("Pending application") }
            }
        }
    }

    /**
     * Polls for up to 10 seconds; substring matching also finds the text inside a longer label,
     * and a timeout fails the test.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun listShowsTheApplicationsAndSearchFindsThem() {
        showApplicationsTab()
        // All three numbers must appear before the search starts, which shows the list has loaded.
        listOf(waiting, offer, completed).forEach { waitFor(number(it)) }

        rule.onNodeWithContentDescription("Search").performClick()
        rule.onNode(hasText("")).performTextInput("cm2000")
        // The query is searched 600 ms after the last key.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS)
        // The list is replaced by the search's result: wait until the match is shown and the others are gone.
        rule.waitUntil(10_000) {
            rule.onAllNodes(hasText(number(waiting))).fetchSemanticsNodes().isEmpty() &&
                rule.onAllNodes(hasText(number(offer))).fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithText(number(completed)).assertDoesNotExist()

        rule.onNode(hasText("cm2000")).performTextInput("9")
        // Appending 9 gives cm20009, which matches no application; waiting 700 ms again passes the
        // search delay.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS)
        waitFor("No application found")
    }

    @Test
    fun detailShowsOneCallsAndCancelsIt() {
        showApplicationsTab()
        waitFor(number(offer))
        rule.onNodeWithText(number(offer)).performClick()
        waitFor("Test Client")
        rule.onNodeWithText("0771000002").assertExists()
        rule.onNodeWithText("WAITING FOR CLIENT APPLICATION FORM").assertExists()

        rule.onNodeWithTag("detail_phone_button").performClick()
        // Robolectric records the started intent instead of launching it, so the dial request can
        // be read back here.
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:0771000002", dial.action to dial.dataString)

        rule.onNodeWithText("CANCEL").performScrollTo().performClick()
        waitFor("Do you really want to cancel this application?")
        rule.onNodeWithText("Confirm").performClick()
        // Cancelled on the backend, the detail closes onto the list, which shows the new status.
        rule.waitUntil(10_000) { stateName(offer) == States.CANCELED }
        waitFor("Canceled")
    }

    @Test
    fun resumeStoresTheIdAndOpensThePendingStep() {
        showApplicationsTab()
        waitFor(number(waiting))
        rule.onNodeWithText(number(waiting)).performClick()
        waitFor("RESUME")
        rule.onNodeWithText("RESUME").performScrollTo().performClick()

        waitFor("Pending application")
        // Resuming must store the chosen id in ApplicationIdentifierRepository, where later calls
        // on the application read it.
        assertEquals(waiting, get<ApplicationIdentifierRepository>().getApplicationId())
    }

    @Test
    fun summaryCountsApplicationsPerStatus() {
        showApplicationsTab()
        waitFor(number(completed))
        rule.onNodeWithContentDescription("Summary").performClick()

        waitFor("In progress")
        // 2 counts the waiting and the offer applications as in progress; 1 is the completed one.
        rule.onNodeWithText("2").assertExists()
        rule.onNodeWithText("Completed").assertExists()
        rule.onNodeWithText("1").assertExists()
    }

    @Test
    fun syncFetchesWhatChangedSinceTheNewestUpdateItHolds() = runBlocking {
        val repository = get<ApplicationRepository>()
        // The first sync fetches all three seeded applications.
        assertEquals(3, repository.syncApplications())
        // The watermark is the newest update time held, which is completed's 10:00.
        assertEquals(LocalDateTime(2025, 3, 1, 10, 0), get<AppDatabase>().syncInfoDao().getLastSyncedAt("applications"))

        backend.clock = at(11)
        val added = backend.seedApplication("agent", "0771000004", "CM4000000004DD")
        // The older two stay out; the watermark's own second comes again, so none of it is lost.
        assertEquals(2, repository.syncApplications())
        // The two applications fetched are the new one and the completed one from the watermark's
        // own second. The list now holds four, newest first by update hours 11, 10, 9 and 8.
        assertEquals(listOf(added, completed, offer, waiting), repository.getAllApplications().map { it.id })
    }

    @Test
    fun searchMatchesPrefixesOfNumberIdPhoneAndStatusAndEmptyListsTheNewest() = runBlocking {
        get<ApplicationRepository>().syncApplications()
        val search = get<SearchApplicationsUseCase>()

        // Matching ignores case: cm2000 finds the offer, whose document number is stored in
        // capitals.
        assertEquals(listOf(offer), search.search("cm2000").first().map { it.id })
        assertEquals(listOf(waiting), search.search("0771000001").first().map { it.id })
        assertEquals(listOf(completed), search.search("compl").first().map { it.id })
        // The last six characters of the number also find the completed application.
        assertEquals(listOf(completed), search.search(number(completed).takeLast(6)).first().map { it.id })
        // Listed newest first by seeding hour: completed at 10, offer at 9, waiting at 8.
        assertEquals(listOf(completed, offer, waiting), search.search("").first().map { it.id })
    }

    @Test
    fun onlyAnApplicationTheBackendDoesNotFindIsReportedNotFound() = runBlocking {
        val repository = get<ApplicationRepository>()
        // A different exception, or no exception at all, fails the test at the cast to
        // AppException.
        val missing = runCatching { repository.loadApplication("no-such-application") }.exceptionOrNull() as AppException
        assertEquals("Application not found", missing.alert?.title)

        // With the backend out of reach the caller gets the network error.
        backend.close()
        // This loads an existing application after close, which shows that the error comes from
        // failing to reach the backend, not from the backend's answer.
        val unreachable = runCatching { repository.loadApplication(offer) }.exceptionOrNull() as AppException
        assertEquals("NETWORK_ERROR", unreachable.alert?.type)
    }
}
