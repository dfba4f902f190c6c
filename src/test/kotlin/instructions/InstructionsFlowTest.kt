/*
 * Drives InstructionsViewModel through the steps after the offer, each test starting from an
 * application that BackendStandIn has walked to one state. The test passes that state to openAt,
 * which seeds the application, stores its id and only then builds the scoped ViewModel. The test
 * then sends InstructionsEvent values, either directly or through a Compose screen route. Results
 * come from three places: the effects and feedback lists filled by collect, the ViewModel's state,
 * and the application JSON the backend keeps. The ViewModel's coroutines resume on Robolectric's
 * main looper, which runs only when told to. So every wait pumps it through await or
 * rule.waitUntil.
 */
package instructions

import testing.startSignedIn
import testing.stopSignedIn
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import app.camera.ui.Feedback
import app.camera.ui.StatusMessage
import app.downpayment.screen.LoanAgreementScreenRoute
import app.downpayment.screen.QrInstructionScreenRoute
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import io.github.alexzhirkevich.qrose.QrCodePainter
import java.nio.file.Files
import java.nio.file.Paths
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okio.FileSystem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import repository.ApplicationIdentifierRepository
import stubs.backend.BackendStandIn
import stubs.backend.Catalogue
import stubs.backend.CatalogueProduct
import stubs.backend.CatalogueStore
import stubs.backend.OtpStep
import stubs.backend.States

/**
 * The steps after the offer (down payment, agreement, signing, device enrolment, client app)
 * against the backend stand-in, each from an application the stand-in walked to that step.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InstructionsFlowTest : KoinTest {

    @get:Rule
    val rule = createComposeRule()

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh backend whose catalogue
     * holds exactly one store and one product in that store.
     */
    private val backend = BackendStandIn(Catalogue(listOf(CatalogueStore("s1", "Main store")), listOf(CatalogueProduct("p1", "s1", "Tecno", "Spark 20", "300"))))
    private lateinit var id: String
    private lateinit var vm: InstructionsViewModel
    /**
     * Holds everything requestFlow emits, typed as Any; tests look for a navigation effect in it
     * by equality.
     */
    private val effects = mutableListOf<Any>()
    private val feedback = mutableListOf<Feedback>()
    /**
     * Main.immediate runs a launched collector inline when already on the main thread, so collect
     * subscribes before the test sends its first event.
     */
    private val collectors = CoroutineScope(Dispatchers.Main.immediate)

    @Before
    fun start() {
        // The agent must exist before signing in, and openAt seeds every application under this
        // same agent name.
        backend.addAgent("agent", "secret")
        startSignedIn(backend)
    }

    @After
    fun stop() {
        // Collectors are cancelled before the sign-in state is torn down, so none keeps reading a
        // ViewModel past the test.
        collectors.cancel()
        stopSignedIn(backend)
    }

    /** An application at [state], the id the app works on, and its instruction ViewModel. */
    private fun openAt(state: String) {
        // The backend creates the application and advances it until it reaches the given state,
        // returning its id.
        id = backend.seedApplication("agent", "0771000001", "CM1000000001AA", until = state)
        // The id is stored before the ViewModel is created so the ViewModel works on this
        // application; swapping these two lines would leave it with none.
        get<ApplicationIdentifierRepository>().store(id)
        // Each call opens a new Koin scope with id "flow" and resolves the ViewModel from it.
        vm = getKoin().createScope("flow", named("ApplicationScope")).get()
    }

    /** Collects what the ViewModel emits, where no screen does. */
    private fun collect() {
        collectors.launch { vm.requestFlow.collect { effects += it } }
        collectors.launch { vm.uiEventFlow.collect { feedback += it } }
    }

    private fun application(): JsonObject = backend.application(id)!!
    /**
     * Reads state.name from the application JSON and throws if either key is missing.
     */
    private fun stateName() = application()["state"]!!.jsonObject["name"]!!.jsonPrimitive.content

    /** Runs the main looper, where the ViewModel's coroutines run, until [done]. */
    private fun await(done: () -> Boolean) {
        // Ten seconds from now; the timeout message lists what did arrive, to show how far the
        // flow got.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out; effects $effects, feedback $feedback" }
            // idle runs every task queued on the main looper; the sleep then leaves time for work
            // elsewhere to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun checkStatusWarnsWhileUnpaidAndGoesToTheAgreementOncePaid() {
        openAt(States.DOWN_PAYMENT)
        collect()
        vm.onTriggerEvent(InstructionsEvent.CheckStatus)
        // While unpaid, CheckStatus yields only a warning toast and no effect, but it has already
        // loaded the amount into state.
        await { Feedback.Toast(StatusMessage.Warning("Down payment is not booked yet")) in feedback }
        assertEquals(application()["downPayment"]!!.jsonObject["amount"]!!.jsonPrimitive.content.toDouble(), vm.state.value.downPaymentValue)
        assertTrue(effects.isEmpty())

        // Paying the whole outstanding amount lets the second CheckStatus navigate to the
        // agreement.
        backend.pay(id, application()["downPayment"]!!.jsonObject["outstanding"]!!.jsonPrimitive.content)
        vm.onTriggerEvent(InstructionsEvent.CheckStatus)
        await { InstructionsEffect.Navigation.ToAgreement in effects }
    }

    @Test
    fun agreementIsWrittenOpenedAsPdfAndConfirmed() {
        openAt(States.AGREEMENT_REVIEW)
        // On a device the JVM's temporary directory, where the agreement is written, is the app's
        // cache, which the FileProvider serves; Robolectric gives the app a cache of its own, so
        // that cache is made a link to the temporary directory.
        val cache = RuntimeEnvironment.getApplication().cacheDir.toPath()
        // Files.delete refuses a non-empty directory, so this works only while the fresh cache is
        // still empty.
        Files.delete(cache)
        Files.createSymbolicLink(cache, Paths.get(FileSystem.SYSTEM_TEMPORARY_DIRECTORY.toString()))
        var pending = false
        rule.setContent { LoanAgreementScreenRoute(vm, navigateToPendingApplication = { pending = true }, popUp = {}) }
        // The test then waits for the button this refresh makes appear.
        vm.onTriggerEvent(InstructionsEvent.RefreshIfIncomplete)

        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Load agreement")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Load agreement").performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Preview agreement")).fetchSemanticsNodes().isNotEmpty() }
        val file = vm.state.value.agreementPath!!
        try {
            // A PDF file begins with the header "%PDF".
            assertTrue(FileSystem.SYSTEM.read(file) { readUtf8Line() }!!.startsWith("%PDF"))
            rule.onNodeWithText("Preview agreement").performClick()
            // The started activity is a chooser, and the viewer intent it wraps travels in
            // EXTRA_INTENT.
            val view = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals("application/pdf", view.type)
            // The FileProvider URI puts the file's name under the cache path, which resolves only
            // because of the symlink made above.
            assertEquals("content://group.sunfinance.momani.sales.provider/cache/${file.name}", view.data.toString())
        } finally {
            // Deleting a symbolic link removes the link itself, not the temporary directory it
            // points to.
            FileSystem.SYSTEM.delete(file)
            Files.delete(cache)
        }

        rule.onNodeWithText("Confirm agreement", ignoreCase = true).performClick()
        // Confirming ends in the pending-application callback, and the backend has then moved the
        // application on to signing.
        await { pending }
        assertEquals(States.AGREEMENT_SIGNING, stateName())
    }

    @Test
    fun wrongCodeIsRefusedAndTheResentOneSigns() {
        openAt(States.AGREEMENT_SIGNING)
        collect()
        val sent = backend.otp(id, OtpStep.AGREEMENT)!!
        // Builds a wrong code of the same six digits: sent "123456" gives "123457", and "999999"
        // wraps to "000000", so it never equals the sent code.
        vm.onTriggerEvent(InstructionsEvent.InputChanged("%06d".format((sent.toInt() + 1) % 1_000_000)))
        vm.onTriggerEvent(InstructionsEvent.SignAgreement)
        await { feedback.any { it is Feedback.Snackbar && it.alert.type == "INVALID_VERIFICATION_CODE" } }
        // A refused code is also cleared from the input.
        assertEquals("", vm.state.value.otp)
        assertEquals(States.AGREEMENT_SIGNING, stateName())

        vm.onTriggerEvent(InstructionsEvent.ResetState)
        // The countdown shows once the resend has been made; the code is then read from the
        // backend again, after the resend.
        vm.onTriggerEvent(InstructionsEvent.ResendCode)
        await { vm.state.value.showCountdown }
        vm.onTriggerEvent(InstructionsEvent.InputChanged(backend.otp(id, OtpStep.AGREEMENT)!!))
        vm.onTriggerEvent(InstructionsEvent.SignAgreement)
        await { InstructionsEffect.Navigation.ToPendingApplication in effects }
        // A signed agreement moves the application to device enrolment.
        assertEquals(States.DEVICE_ENROLLMENT, stateName())
    }

    @Test
    fun qrCodeCarriesTheEnrolmentStringAndEnrolmentIsConfirmed() {
        openAt(States.DEVICE_ENROLLMENT)
        var pending = false
        rule.setContent { QrInstructionScreenRoute(vm, navigateToPendingApplication = { pending = true }, popUp = {}) }
        vm.onTriggerEvent(InstructionsEvent.ForceCheckStatus)

        rule.waitUntil(10_000) { rule.onAllNodes(hasContentDescription("QR code with shared provider")).fetchSemanticsNodes().isNotEmpty() }
        // The QR painter is found among the inspectable elements of the image node's modifiers;
        // first throws if none is named "painter".
        val painter = rule.onNodeWithContentDescription("QR code with shared provider").fetchSemanticsNode().layoutInfo.getModifierInfo()
            .map { it.modifier }.filterIsInstance<InspectableValue>().flatMap { it.inspectableElements }
            .first { it.name == "painter" }.value as QrCodePainter
        // The painter's modules, 4 px each, in a white quiet zone of 4 modules.
        val matrix = painter.matrix
        // Each side is the module count plus 4 quiet modules on both sides, at 4 px each, so a
        // 21-module matrix gives (21 + 8) * 4 = 116 px.
        val side = (matrix.width + 8) * 4
        val pixels = IntArray(side * side) { i ->
            val x = i % side / 4 - 4
            val y = i / side / 4 - 4
            // Set modules are opaque black, and -1 is opaque white.
            if (x in 0 until matrix.width && y in 0 until matrix.height && matrix[x, y]) 0xFF000000.toInt() else -1
        }
        // ZXing throws if it finds no readable code in the image.
        val decoded = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(side, side, pixels))))
        assertEquals(application()["device"]!!.jsonObject["enrollmentString"]!!.jsonPrimitive.content, decoded.text)

        // The button may lie below the visible area, so it is scrolled into view first.
        rule.onNodeWithText("Confirm enrolment", ignoreCase = true).performScrollTo().performClick()
        await { pending }
        assertEquals(States.APP_INSTALLATION, stateName())
    }

    @Test
    fun confirmedInstallationCompletesTheApplication() {
        openAt(States.APP_INSTALLATION)
        collect()
        vm.onTriggerEvent(InstructionsEvent.ConfirmAppInstallation)
        // Finish and the toast arrive on separate flows, so the wait covers both before the last
        // feedback is checked.
        await { InstructionsEffect.Navigation.Finish in effects && feedback.isNotEmpty() }
        assertEquals(Feedback.Toast(StatusMessage.Success("The application has been completed.")), feedback.last())
        assertEquals(States.COMPLETED, stateName())
    }
}
