/*
 * Follows camera pictures from the moment they are handed to CameraViewModel. Each picture passes
 * through OCR into the personal-details and accept-offer forms, or through the photos screen's
 * upload to the backend, where the test reads the application back as JSON. Every test signs in
 * against a BackendStandIn with one store and one product. ViewModels come from Koin's application
 * scope, as the app's navigation provides them. Each ViewModel's effects are collected before the
 * call that emits them. Because replies and retries run on the main looper, awaitUntil idles that
 * looper in steps until a condition holds or twenty seconds of wall time pass.
 */
package app.camera

import testing.startSignedIn
import testing.stopSignedIn
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.camera.ui.Feedback
import app.camera.ui.UiEffect
import app.jobs.BaseViewModel
import app.model.ApplicationRequest
import app.model.OfferInfo
import app.model.PhotoInfo
import app.model.RegistrationRequest
import app.onboarding.ClientData
import app.photoupload.PhotoUploadScreenRoute
import camera.state.CameraEvent
import camera.state.CameraViewModel
import feature.acceptoffer.AcceptOfferEvent
import feature.acceptoffer.AcceptOfferNavigation.Destination
import feature.acceptoffer.AcceptOfferViewModel
import group.sunfinance.common.model.camera.CameraConfig
import group.sunfinance.common.model.camera.CameraConfig.PictureType
import group.sunfinance.common.model.camera.NavSafeSerialCameraRoute
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okio.Path
import okio.Path.Companion.toOkioPath
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import registration.model.PersonalDetailsEvent
import registration.model.PersonalDetailsViewModel
import repository.AgentApplicationRepository
import repository.ApplicationIdentifierRepository
import stubs.backend.BackendStandIn
import stubs.backend.Catalogue
import stubs.backend.CatalogueProduct
import stubs.backend.CatalogueStore
import stubs.backend.States
import theme.AppTheme

/**
 * The camera's pictures from the moment they are taken (the capture itself, through the camera
 * device's stand-in, is app.camera.TakePictureScreenTest's): each test hands CameraViewModel the
 * picture file a capture writes, as CameraScreen does, and follows it through OCR, the event bus
 * and the photo upload to the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CameraAndPhotosTest {

    @get:Rule
    val rule = createComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The product with id p1 in store s1 is the one the offer and application requests below name.
     */
    private val backend = BackendStandIn(Catalogue(listOf(CatalogueStore("s1", "City Mall")), listOf(CatalogueProduct("p1", "s1", "Tecno", "Spark 10", "300"))))

    @Before
    fun setUp() {
        backend.addAgent("agent", "secret")
        // The agent has to exist on the backend before startSignedIn can sign in as it.
        startSignedIn(backend)
    }

    @After
    fun tearDown() {
        stopSignedIn(backend)
    }


    /** The application flow's scope, which the app's navigation opens for these screens' ViewModels. */
    private val flow by lazy { getKoin().createScope("application", named("ApplicationScope")) }

    /**
     * Seeds an application for this agent that the backend has already taken up to state [until].
     * Its id is stored so the scoped ViewModels act on it, and the id is also returned.
     */
    private fun openApplication(until: String) = backend.seedApplication("agent", "256700000001", "CM9003412KXPRT", until = until)
        .also { getKoin().get<ApplicationIdentifierRepository>().store(it) }

    private fun application(id: String) = backend.application(id)!!

    /**
     * The state's name sits at state.name in the backend's application JSON. Any missing step
     * fails the test through !!.
     */
    private fun stateName(id: String) = application(id)["state"]!!.jsonObject["name"]!!.jsonPrimitive.content

    /** Runs the main looper, where the ViewModels resume after each call, until [done] holds. */
    private fun awaitUntil(done: () -> Boolean) {
        // Each round moves the looper on 100 ms but sleeps only 10 ms of wall time, so the
        // looper's clock runs about ten times faster. A 9 s retry therefore comes due in roughly a
        // second of wall time.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            // The looper's clock moves on too, for the app client's retry delays (3, 6 and 9 s).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /**
     * The Unconfined collector runs as soon as it is launched, so effects emitted by any later
     * call are already captured. This is why each test calls it before triggering anything.
     */
    private fun <T : UiEffect> effectsOf(viewModel: BaseViewModel<*, *, T>): MutableList<T> =
        mutableListOf<T>().also { effects ->
            CoroutineScope(Dispatchers.Unconfined).launch { viewModel.requestFlow.collect { effects += it } }
        }

    /** The camera screen's ViewModel, as addCameraGraph asks Koin for it. */
    private fun camera(configs: List<CameraConfig>) = getKoin().get<CameraViewModel> { parametersOf(configs) }

    /** A picture of [lines] in black on white, as the camera writes it after cropping to the frame. */
    private fun picture(name: String, vararg lines: String): Path {
        // Each line gets a band 48 pixels high, plus a 40 pixel margin. The eight-line card is 40
        // + 8 × 48 = 424 pixels high, and its last baseline sits at 50 + 7 × 48 = 386.
        val image = BufferedImage(900, 40 + 48 * lines.size, BufferedImage.TYPE_INT_RGB)
        with(image.createGraphics()) {
            color = Color.WHITE
            fillRect(0, 0, image.width, image.height)
            color = Color.BLACK
            font = Font("DejaVu Sans", Font.PLAIN, 32)
            setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
            lines.forEachIndexed { index, line -> drawString(line, 30, 50 + 48 * index) }
            dispose()
        }
        // The image format comes from the extension, so card.png is written as PNG and photo1.jpg
        // as JPEG. The RGB image has no alpha, which suits the JPEG writer.
        return File(folder.root, name).also { ImageIO.write(image, name.substringAfter('.'), it) }.toOkioPath()
    }

    @Test
    fun idCardScanFillsThePersonalDetails() {
        val details = flow.get<PersonalDetailsViewModel>()
        // Called before the photo is processed, so the form is already listening when the scan's
        // result goes out.
        details.handleEvent(PersonalDetailsEvent.ListenForOcrEvent())
        val card = picture(
            "card.png", "REPUBLIC OF UGANDA", "NATIONAL ID CARD", "SURNAME", "OKELLO", "GIVEN NAME", "JOHN PETER",
            "DATE OF BIRTH 07.03.1990", "NIN CM9003412KXPRT",
        )
        // As the validation and personal-details screens open the camera.
        val camera = camera(listOf(CameraConfig(type = PictureType.ID_FRONT, mode = CameraConfig.CameraMode.OCR_DOCUMENT)))
        // The camera's first effect marks it as done with the picture and closing.
        val closed = effectsOf(camera)

        camera.onTriggerEvent(CameraEvent.ProcessPhoto(card))
        awaitUntil { closed.isNotEmpty() }
        // Back on the form, the scan's values come in.
        awaitUntil { details.handleEvent(PersonalDetailsEvent.OnScreenVisible); details.state.value.idDocumentPath != null }

        with(details.state.value) {
            // The expected values read as follows: the given names' first word, John, becomes the
            // first name. Its other word, followed by the surname, becomes "Peter Okello" as the
            // last name. The NIN is copied as is, and 07.03.1990 becomes 19900307. The document
            // path is the scanned file itself.
            assertEquals(listOf("John", "Peter Okello", "CM9003412KXPRT", "19900307", card), listOf(firstName, lastName, nationalId, birthDate, idDocumentPath))
        }
    }

    @Test
    fun imeiScanOffersEachImeiFound() {
        // The accept-offer screen works on an application already at its form.
        openApplication(States.APPLICATION_FORM)
        val offer = flow.get<AcceptOfferViewModel> { parametersOf(OfferInfo("p1", 90, "Tecno", "Spark 10")) }
        val toCamera = effectsOf(offer)
        // The first effect is expected to be the navigation to the camera, which carries the
        // camera's config.
        offer.handleEvent(AcceptOfferEvent.OpenCameraOcr)
        awaitUntil { toCamera.isNotEmpty() }

        // single() fails if the screen emitted more than that one navigation.
        val camera = camera(listOf((toCamera.single() as Destination.ToCamera).value))
        val closed = effectsOf(camera)
        // Two IMEIs in one picture. The model line has no IMEI, so the expected options are just
        // the two numbers, in the order they appear.
        camera.onTriggerEvent(CameraEvent.ProcessPhoto(picture("label.png", "Model X200 128GB", "IMEI1: 490154203237518", "IMEI2: 356938035643809")))
        awaitUntil { closed.isNotEmpty() }
        // Back from the camera the screen starts again and offers what the scan found.
        offer.handleEvent(AcceptOfferEvent.Start)
        awaitUntil { offer.state.value.imeiOptions.isNotEmpty() }

        assertEquals(listOf("490154203237518", "356938035643809"), offer.state.value.imeiOptions)
    }

    /** The photos screen of [qualifier] opens the camera for [types], which takes [pictures], then uploads them. */
    private fun takeAndUpload(qualifier: String, types: List<PictureType>, pictures: List<Path>): List<CameraNavigation> {
        // The qualifier chooses between the Registration and Application photos ViewModels. Each
        // requested type becomes a PhotoInfo with no file yet.
        val photos = flow.get<PhotoUploadViewModel>(named(qualifier)) { parametersOf(ArrayList(types.map(::PhotoInfo))) }
        val effects = effectsOf(photos)
        photos.onTriggerEvent(PhotoUploadEvent.RequestUploadIds)
        awaitUntil { effects.isNotEmpty() }
        // Removed from effects so the list is empty again. The wait after the upload then sees
        // only what the upload emits.
        val route = NavSafeSerialCameraRoute((effects.removeAt(0) as CameraNavigation.CameraAction.ToCamera).encodedTypes)

        // The camera gets exactly the configs the photos screen encoded in its route.
        val camera = camera(route.toCameraConfig())
        val closed = effectsOf(camera)
        // Pictures are processed in the same order as the types, one each. The final check expects
        // the file paths in that order.
        pictures.forEach { camera.onTriggerEvent(CameraEvent.ProcessPhoto(it)) }
        awaitUntil { closed.isNotEmpty() }
        // The pictures reach the photos screen's ViewModel on the io dispatcher: wait for both before it restarts.
        awaitUntil { photos.currentState.photos.all { it.filePath != null } }
        // Back on the photos screen, as SharedNav's photos destination restarts it.
        awaitUntil { photos.onTriggerEvent(PhotoUploadEvent.Restore); photos.state.value.photos.all { it.filePath != null } }

        // Once the upload finishes, its next effect is the navigation that follows, which the
        // caller checks.
        photos.onTriggerEvent(PhotoUploadEvent.UploadPendingPhotos)
        awaitUntil { effects.isNotEmpty() }
        assertEquals(pictures, photos.state.value.photos.map { it.filePath })
        return effects
    }

    @Test
    fun fourPhotosAreUploadedAndTheApplicationMovesOn() {
        val id = openApplication(States.REGISTRATION_FORM)
        val repository = getKoin().get<AgentApplicationRepository>()
        // The personal-details step sends the names first.
        runBlocking { repository.submitClientProfile(RegistrationRequest(ClientData(firstName = "John", lastName = "Okello", consent = true))) }
        // Each picture draws its own number, so the four files' bytes differ. A media id can then
        // be matched to the one file it came from.
        val (idFront, selfie, device, withAgent) = (1..4).map { picture("photo$it.jpg", "photo $it") }

        // The registration upload ends by going on to the pending application, and the backend
        // then opens the application form.
        assertEquals(listOf(CameraNavigation.CameraAction.ToPendingApplication), takeAndUpload("Registration", listOf(PictureType.ID_FRONT, PictureType.SELFIE), listOf(idFront, selfie)))
        awaitUntil { stateName(id) == States.APPLICATION_FORM }

        // The accept-offer step sends the product, term and IMEI first.
        runBlocking { repository.saveClientApplication(ApplicationRequest("p1", 90, "490154203237518")) }
        // This call's navigation is not checked. The backend moving on to down payment shows that
        // the upload went through.
        takeAndUpload("Application", listOf(PictureType.DEVICE, PictureType.WITH_AGENT), listOf(device, withAgent))
        awaitUntil { stateName(id) == States.DOWN_PAYMENT }

        val profile = application(id)["client"]!!.jsonObject["profile"]!!.jsonObject
        val inquiry = application(id)["application"]!!.jsonObject["inquiry"]!!.jsonObject
        // Each media id the backend stored must hold exactly the bytes of the file taken for that
        // slot. A swapped id would therefore fail the test.
        listOf(profile["idDocFrontMediaId"] to idFront, profile["selfieMediaId"] to selfie, inquiry["productPhotoMediaId"] to device, inquiry["photoWithAgentMediaId"] to withAgent)
            .forEach { (mediaId, file) -> assertArrayEquals(file.toFile().readBytes(), backend.mediaBytes(mediaId!!.jsonPrimitive.content)) }
    }

    @Test
    fun conflictOnSubmittingThePhotosShowsTheDialogWhoseDismissalCancelsTheApplication() {
        // The application form isn't open yet, so the backend refuses the device photos with a 409.
        val id = openApplication(States.REGISTRATION_FORM)
        // The photos are already taken, so the screen can upload them without going to the camera.
        val taken = listOf(PhotoInfo(PictureType.DEVICE, picture("device.jpg", "device")), PhotoInfo(PictureType.WITH_AGENT, picture("agent.jpg", "agent")))
        val photos = flow.get<PhotoUploadViewModel>(named("Application")) { parametersOf(ArrayList(taken)) }
        var closed = false
        // The real screen is composed, so the conflict dialog and its Dismiss button can be
        // clicked. popUp records that the screen closed.
        rule.setContent { AppTheme { PhotoUploadScreenRoute(photos, navigateToCamera = {}, navigateToPendingApplication = {}, popUp = { closed = true }) } }

        rule.onNodeWithText("UPLOAD PHOTOS", ignoreCase = true).performClick()
        // The compose rule's own wait applies here, for up to twenty seconds, until the dialog
        // shows.
        rule.waitUntil(20_000) { rule.onAllNodes(hasText("Dismiss", ignoreCase = true)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Dismiss", ignoreCase = true).performClick()

        awaitUntil { closed }
        // Dismissing the dialog must both close the screen and leave the backend's application
        // canceled.
        assertEquals(States.CANCELED, stateName(id))
    }

    @Test
    fun failedUploadSubmitsNothingAndKeepsThePhotoToUpload() {
        val photos = flow.get<PhotoUploadViewModel>(named("Registration")) { parametersOf(arrayListOf(PhotoInfo(PictureType.SELFIE, picture("selfie.jpg", "selfie")))) }
        val feedback = mutableListOf<Feedback>()
        // The snackbar comes through uiEventFlow, not through the effects, so it is collected on
        // its own.
        CoroutineScope(Dispatchers.Unconfined).launch { photos.uiEventFlow.collect { feedback += it } }
        val effects = effectsOf(photos)
        // With the backend closed, the upload request cannot connect. This is what produces the
        // network error checked below.
        backend.close()

        photos.onTriggerEvent(PhotoUploadEvent.UploadPendingPhotos)
        awaitUntil { feedback.isNotEmpty() }

        assertEquals("NETWORK_ERROR", (feedback.single() as Feedback.Snackbar).alert.type)
        // The photo stays unuploaded, and no effects means the screen never navigated.
        assertEquals(listOf(false), photos.state.value.photos.map { it.isUploaded })
        assertEquals(emptyList<CameraNavigation>(), effects)
    }
}
