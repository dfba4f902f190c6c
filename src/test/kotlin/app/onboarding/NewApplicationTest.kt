package app.onboarding

import testing.startSignedIn
import testing.stopSignedIn
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.navigation.toRoute
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.event.PictureAndOcrMatchEvent
import app.eventbus.EventBus
import app.pending.PendingApplicationScreenRoute
import app.ui.status.PendingApplicationViewModel
import app.ui.status.ViewEvent
import group.sunfinance.common.model.camera.NavSafeCameraRoute
import group.sunfinance.feature.application.ui.navigation.ClientRegistrationNavigation
import group.sunfinance.feature.application.ui.navigation.SharedNavigation
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okio.Path.Companion.toPath
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.test.KoinTest
import org.koin.test.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import registration.clientRegistrationGraph
import repository.AgentApplicationRepository
import repository.ApplicationIdentifierRepository
import stubs.backend.BackendStandIn
import stubs.backend.Catalogue
import stubs.backend.CatalogueProduct
import stubs.backend.CatalogueStore
import stubs.backend.OtpStep
import stubs.backend.States
import theme.AppTheme

/**
 * A new application from the phone and national ID to the photos, against the backend stand-in:
 * the registration graph with the pending screen between its steps, as SharedNav registers it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NewApplicationTest : KoinTest {

    /**
     * Hosts setContent and supplies the main clock and node finders that every wait below polls.
     */
    @get:Rule
    val rule = createComposeRule()

    private val backend = BackendStandIn(Catalogue(listOf(CatalogueStore("s1", "Main store")), listOf(CatalogueProduct("p1", "s1", "Tecno", "Spark 20", "300"))))
    /**
     * Handed both to the registration graph and to koinViewModel for the pending screen, so their
     * scoped instances come from the same scope.
     */
    private lateinit var scope: Scope
    /**
     * Assigned inside setContent, so tests may read it only after showFlow has composed.
     */
    private lateinit var navController: NavHostController
    /**
     * Set only by the graph's exit callback and the pending screen's popUp; tests reset it to
     * false before checking another exit.
     */
    private var exited = false


    @Before
    fun start() {
        // Adds the agent that every seedApplication call names, before the signed-in start
        // receives this backend.
        backend.addAgent("agent", "secret")
        startSignedIn(backend)
        // Created after the signed-in start, on the Koin instance that KoinTest reaches, under the
        // ApplicationScope qualifier.
        scope = getKoin().createScope("flow", named("ApplicationScope"))
    }

    @After
    fun stop() {
        // Runs after every test, passed or failed, with the same backend that start used.
        stopSignedIn(backend)
    }

    private fun profile(id: String, field: String) =
        backend.application(id)!!["client"]!!.jsonObject["profile"]!!.jsonObject[field]!!.jsonPrimitive.content

    /**
     * The application's state.name, compared below against the States constants.
     */
    private fun stateName(id: String) = backend.application(id)!!["state"]!!.jsonObject["name"]!!.jsonPrimitive.content

    /** The flow as ApplicationNav hosts it, from [start]; the camera "sees" an ID card whose text is [scanned]. */
    private fun showFlow(start: Any, scanned: String = "") = rule.setContent {
        AppTheme {
            // rememberNavController runs in the composition, so the field is set on first
            // composition and keeps the same controller across recompositions.
            navController = rememberNavController()
            // start is any route object: Validation or Verification for the registration steps,
            // PendingApplication for a seeded application.
            NavHost(navController, startDestination = start) {
                // The exit lambda only sets the flag that the tests wait on.
                clientRegistrationGraph(navController, scope) { exited = true }
                composable<SharedNavigation.PendingApplication> {
                    // Resolved from the shared flow scope, the same scope the graph was given.
                    val vm = koinViewModel<PendingApplicationViewModel>(scope = scope)
                    // LaunchedEffect(Unit) starts listening once per back-stack entry, so
                    // navigating to PendingApplication again makes a new entry that listens
                    // afresh.
                    LaunchedEffect(Unit) { vm.onTriggerEvent(ViewEvent.ListenForApplicationStatus) }
                    // navigateTo forwards whatever route the view model picks, so the step it
                    // chose shows up on the back stack; popUp ends the flow like the graph's exit.
                    PendingApplicationScreenRoute(vm, navigateTo = { navController.navigate(it) }, popUp = { exited = true })
                }
                // The camera and photos are another job's (issue 14): the camera hands on what it read, as its OCR does.
                composable<NavSafeCameraRoute> {
                    LaunchedEffect(Unit) {
                        // A picture takes a moment: by then the screen that opened the camera has left.
                        delay(1_000)
                        // The event is sent on the default bus before the camera pops itself, so
                        // the screen underneath returns with the result already published.
                        EventBus.default.publisher.send(PictureAndOcrMatchEvent("/tmp/id-front.jpg".toPath(), scanned))
                        navController.popBackStack()
                    }
                }
                // A bare text, so reaching the photo step shows as the word Photos that tests wait
                // for.
                composable<SharedNavigation.Photos> { Text("Photos") }
            }
        }
    }

    /**
     * Matches by substring, so a label inside a longer line counts. Throws if nothing matches
     * within 20 s.
     */
    private fun waitFor(text: String) = rule.waitUntil(20_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Waits for what the screens don't show: the main looper runs meanwhile, as the app's answers arrive on it. */
    private fun waitUntil(condition: () -> Boolean) = rule.waitUntil(20_000) { ShadowLooper.idleMainLooper(); condition() }

    /**
     * The index-th editable field in composition order. The index means a different field on each
     * screen: 0 is the phone and 1 the national ID on validation, and 0 is the code on
     * verification.
     */
    private fun field(index: Int): SemanticsNodeInteraction = rule.onAllNodes(hasSetTextAction())[index]

    @Test
    fun newApplicationOpensThePendingScreenAndItsFirstStep() {
        // Starts at validation, with no application stored.
        showFlow(ClientRegistrationNavigation.Validation)
        field(0).performTextInput("772000001")
        // The national ID must have 14 characters: a shorter one is refused.
        field(1).performTextInput("cm12345678")
        // Ten characters so far, so NEXT stays disabled.
        rule.onNodeWithText("NEXT").assertIsNotEnabled()
        // Appending 90AB makes 14 characters, which enables NEXT.
        field(1).performTextInput("90AB")
        rule.onNodeWithText("NEXT").assertIsEnabled().performClick()

        // Created and kept, the pending screen finds it waiting for the phone's code.
        waitFor("Verify client phone number")
        val id = backend.applicationId("CM1234567890AB")!!
        // The new id was stored in the repository, where later steps look up the application.
        assertEquals(id, get<ApplicationIdentifierRepository>().getApplicationId())
        assertEquals("772000001", profile(id, "phoneNumber"))
    }

    @Test
    fun phoneIsVerifiedByItsCodeAfterChangingTheNumberAndResending() {
        // Seeded at its first state and stored, as the validation step would leave it, so
        // verification can open directly.
        val id = backend.seedApplication("agent", "772000001", "CM1234567890AB")
        get<ApplicationIdentifierRepository>().store(id)
        showFlow(ClientRegistrationNavigation.Verification("772000001"))

        rule.onNodeWithText("Change phone number").performClick()
        // After Change phone number, field 0 is the input for the new number.
        field(0).performTextInput("772000009")
        rule.onNodeWithContentDescription("Save").performClick()
        waitUntil { profile(id, "phoneNumber") == "772000009" }
        // The screen shows the new number in groups of three joined by hyphens.
        waitFor("772-000-009")

        val wrong = if (backend.otp(id, OtpStep.PHONE) == "000000") "111111" else "000000"
        field(0).performTextInput(wrong)
        rule.onNodeWithText("CONTINUE").performClick()
        // Refused: the code is cleared and the application still waits for the right one.
        rule.waitUntil(20_000) { rule.onAllNodes(hasText(wrong)).fetchSemanticsNodes().isEmpty() }
        // The refusal leaves the state unchanged.
        assertEquals(States.PHONE_VERIFICATION, stateName(id))

        // Resend is offered once the countdown has run out.
        val sent = backend.otp(id, OtpStep.PHONE)
        // Moves the Compose clock 61 s past the countdown without real waiting. The code read just
        // before lets the resend be detected by a change in the code.
        rule.mainClock.advanceTimeBy(61_000)
        waitFor("Resend")
        rule.onNodeWithText("Resend").performClick()
        waitUntil { backend.otp(id, OtpStep.PHONE) != sent }

        // Types the freshly issued code.
        field(0).performTextInput(backend.otp(id, OtpStep.PHONE)!!)
        rule.onNodeWithText("CONTINUE").performClick()
        // Verified, the pending screen opens the personal details.
        waitFor("First name")
        // A correct code moves the state on to REGISTRATION_FORM.
        assertEquals(States.REGISTRATION_FORM, stateName(id))
    }

    @Test
    fun personalDetailsFromTheScanAreSubmittedAndThePendingStepMovesOn() {
        // Seeded up to REGISTRATION_FORM, so the pending screen opens the personal details
        // straight away.
        val id = backend.seedApplication("agent", "772000001", "CM1234567890AB", until = States.REGISTRATION_FORM)
        get<ApplicationIdentifierRepository>().store(id)
        showFlow(SharedNavigation.PendingApplication, scanned = """{"fullName":"Amina Nakato Okello","nationalId":"CM1234567890AB","birthDate":"1990-05-17"}""")
        waitFor("First name")

        // The top bar's action beside its back button scans the ID card; the names come back from its text.
        rule.onNode(hasClickAction() and hasAnySibling(hasContentDescription("Personal details"))).performClick()
        // The scanned full name is split at its first space: the first word fills the first name
        // and the rest fills the last name.
        waitFor("Amina")
        rule.onNodeWithText("Nakato Okello").assertExists()
        // Field 2 takes the phone number, which the scanned text does not hold.
        field(2).performTextInput("772000001")
        // performScrollTo brings the button into view before clicking it.
        rule.onNodeWithText("CONTINUE").performScrollTo().performClick()

        waitFor("Photos")
        // The profile keeps the split name and the birth date exactly as scanned.
        assertEquals("Amina" to "Nakato Okello", profile(id, "firstName") to profile(id, "lastName"))
        assertEquals("1990-05-17", profile(id, "birthDate"))
        // The pending screen now asks for the ID card and selfie photos.
        val first = navController.currentBackStackEntry!!.id
        // runOnIdle navigates on the UI thread once composition has settled; a new pending entry
        // reads the status again and routes onward.
        rule.runOnIdle { navController.navigate(SharedNavigation.PendingApplication) }
        // Entry ids are compared because both entries are Photos routes; the route string contains
        // the class name.
        waitUntil { navController.currentBackStackEntry?.let { it.id != first && it.destination.route!!.contains("Photos") } == true }
        // toRoute decodes the entry's arguments back into a Photos object, so both required flags
        // are checked.
        assertEquals(SharedNavigation.Photos(isDocFrontRequired = true, isSelfieRequired = true), navController.currentBackStackEntry!!.toRoute<SharedNavigation.Photos>())
    }

    @Test
    fun pendingScreenEndsTheFlowOnCancelledRejectedAndCompleted() {
        // One repository serves all three cases; each store replaces the id that the next pending
        // screen reads.
        val ids = get<ApplicationIdentifierRepository>()
        val cancelled = backend.seedApplication("agent", "772000001", "CM1000000000AA")
        ids.store(cancelled)
        // Cancelled through the app's own repository, which acts on the stored id, before the
        // screen is shown.
        runBlocking { get<AgentApplicationRepository>().cancelApplication() }
        showFlow(SharedNavigation.PendingApplication)
        // A cancelled application has failed: Close leaves the flow.
        waitFor("Processing has failed")
        rule.onNodeWithText("CLOSE").performClick()
        waitUntil { exited }

        // No credit limit rejects the client when the profile is complete.
        backend.setCreditLimit("CM2000000000BB", "0", 300)
        // runCatching keeps a failure while seeding from ending the test. The id is then looked up
        // by national ID rather than taken from a return value.
        runCatching { backend.seedApplication("agent", "772000002", "CM2000000000BB", until = States.APPLICATION_FORM) }
        ids.store(backend.applicationId("CM2000000000BB")!!)
        // Reset, since the cancelled case left it true.
        exited = false
        // A fresh PendingApplication entry starts a new status listener for the newly stored id.
        rule.runOnIdle { navController.navigate(SharedNavigation.PendingApplication) }
        waitFor("No credit limit was granted to the client")
        // The dialog's own window takes no injected touches here, so its button, labelled as the
        // view model asks, is clicked through its semantics.
        rule.onNodeWithText("Close").performSemanticsAction(SemanticsActions.OnClick)
        waitUntil { exited }

        // Seeded straight to COMPLETED; only the exit flag is awaited, with no button pressed.
        ids.store(backend.seedApplication("agent", "772000003", "CM3000000000CC", until = States.COMPLETED))
        exited = false
        rule.runOnIdle { navController.navigate(SharedNavigation.PendingApplication) }
        waitUntil { exited }
    }
}
