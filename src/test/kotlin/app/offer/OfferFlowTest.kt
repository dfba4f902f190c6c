package app.offer

import testing.startSignedIn
import testing.stopSignedIn
import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import accept.AcceptOfferScreenRoute
import app.event.OcrDoneEvent
import app.eventbus.EventBus
import app.model.OfferInfo
import app.model.SelectableProduct.UnselectableReason
import feature.acceptoffer.AcceptOfferEvent
import feature.acceptoffer.AcceptOfferNavigation.Destination
import feature.acceptoffer.AcceptOfferViewModel
import group.sunfinance.common.model.camera.CameraConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.ApplicationIdentifierRepository
import stubs.backend.BackendStandIn
import stubs.backend.Catalogue
import stubs.backend.CatalogueProduct
import stubs.backend.CatalogueStore
import stubs.backend.States

/**
 * The offer steps against the backend stand-in: two stores, their brands, and products on both
 * sides of the client's credit limit of 500.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OfferFlowTest {

    @get:Rule
    val rule = createComposeRule()

    /**
     * City Mall holds Tecno twice and Samsung once, and Market Street holds Nokia. Camon 20 at 900
     * is the only price above the limit of 500.
     */
    private val backend = BackendStandIn(
        Catalogue(
            stores = listOf(CatalogueStore("s1", "City Mall"), CatalogueStore("s2", "Market Street")),
            products = listOf(
                CatalogueProduct("p1", "s1", "Tecno", "Spark 10", "400"),
                CatalogueProduct("p2", "s1", "Tecno", "Camon 20", "900"),
                CatalogueProduct("p3", "s1", "Samsung", "A15", "350"),
                CatalogueProduct("p4", "s2", "Nokia", "C32", "300"),
            ),
        )
    )
    private lateinit var applicationId: String

    @Before
    fun setUp() {
        // The agent must exist before an application is seeded for them.
        backend.addAgent("agent", "secret")
        backend.setCreditLimit("CM1234567890AB", "500", 700)
        // The application is seeded as far as States.APPLICATION_FORM, and its id is kept to read
        // back what the app submits.
        applicationId = backend.seedApplication("agent", "256700000001", "CM1234567890AB", until = States.APPLICATION_FORM)
        startSignedIn(backend)
        // Runs after startSignedIn, which gives getKoin() something to return.
        getKoin().get<ApplicationIdentifierRepository>().store(applicationId)
    }

    @After
    fun tearDown() {
        // Paired with startSignedIn in setUp.
        stopSignedIn(backend)
    }

    /** Runs the main looper, where the ViewModels resume after each call, until [done] holds. */
    private fun awaitUntil(done: () -> Boolean) {
        // Ten-second deadline: past it, check throws IllegalStateException with "Timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives work on other threads time to post back to the looper.
            Thread.sleep(10)
        }
    }

    /**
     * The Unconfined launch starts collecting immediately, before any event is triggered, so no
     * effect is missed.
     */
    private fun <T> effectsOf(viewModel: app.jobs.BaseViewModel<*, *, T>): List<T> where T : app.camera.ui.UiEffect =
        mutableListOf<T>().also { effects ->
            CoroutineScope(Dispatchers.Unconfined).launch { viewModel.requestFlow.collect { effects += it } }
        }

    @Test
    fun agentPicksStoreBrandProductAndTermAndSeesTheOffer() {
        val viewModel = getKoin().get<OfferViewModel>()
        val effects = effectsOf(viewModel)
        val state = viewModel.state

        viewModel.onTriggerEvent(OfferAction.GetStoresAction)
        awaitUntil { state.value.stores.isNotEmpty() }
        assertEquals(listOf("City Mall", "Market Street"), state.value.stores.map { it.name })

        viewModel.onTriggerEvent(OfferAction.SelectStoreAction(state.value.stores[0]))
        awaitUntil { state.value.brands.isNotEmpty() }
        // Only City Mall's brands, in the order they first appear and without duplicates.
        assertEquals(listOf("Tecno", "Samsung"), state.value.brands)

        viewModel.onTriggerEvent(OfferAction.SelectBrandAction("Tecno"))
        awaitUntil { state.value.selectableProducts.isNotEmpty() }
        // The 900 phone is above the client's limit: listed, but disabled with its reason.
        val (spark, camon) = state.value.selectableProducts
        // Tecno's products are Spark 10 at 400 and Camon 20 at 900, so only the first fits the
        // limit.
        assertEquals(listOf(true, false), listOf(spark.selectable, camon.selectable))
        assertEquals(UnselectableReason.AboveClientLimit, camon.unselectableReason)
        viewModel.onTriggerEvent(OfferAction.SelectProductAction(camon))
        // Picking an unselectable product calls no backend, so one idle is enough to see nothing
        // was selected.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(state.value.selectedProduct)

        // The first offer comes preselected: 20% down of 400, the rest financed at 0.1% a day.
        viewModel.onTriggerEvent(OfferAction.SelectProductAction(spark))
        // Picking the 400 phone loads its offers, and the first one is preselected.
        awaitUntil { state.value.selectedOffer != null }
        // Three terms are offered, with 90 preselected.
        assertEquals(listOf(90, 180, 360), state.value.offers.map { it.term })
        val first = state.value.selectedOffer!!
        // 80 down is 20% of 400, leaving 320 financed. 0.1% a day for 90 days adds 9%, or 28.8.
        // The total is 80 + 320 + 28.8 = 428.8.
        assertEquals(listOf(90, 80.0, 320.0, 428.8, 4.0), listOf(state.value.selectedTerm, first.downPayment, first.loanAmount, first.totalPayment, first.installmentAmount))

        viewModel.onTriggerEvent(OfferAction.SelectTermAction(180))
        awaitUntil { state.value.selectedOffer?.term == 180 }
        viewModel.onTriggerEvent(OfferAction.ToOfferSummaryAction)
        awaitUntil { effects.isNotEmpty() }
        // The navigation carries the product id, the chosen term and the names for the next
        // screen.
        assertEquals(OfferEffect.NavigationEffect.ToAcceptOffer(OfferInfo("p1", 180, "Tecno", "Spark 10")), effects.single())
    }

    @Test
    fun changingTheStoreDropsTheBrandProductAndOfferChosenForTheOldOne() {
        val viewModel = getKoin().get<OfferViewModel>()
        val state = viewModel.state
        viewModel.onTriggerEvent(OfferAction.GetStoresAction)
        awaitUntil { state.value.stores.isNotEmpty() }
        viewModel.onTriggerEvent(OfferAction.SelectStoreAction(state.value.stores[0]))
        awaitUntil { state.value.brands.isNotEmpty() }
        viewModel.onTriggerEvent(OfferAction.SelectBrandAction("Samsung"))
        awaitUntil { state.value.selectableProducts.isNotEmpty() }
        viewModel.onTriggerEvent(OfferAction.SelectProductAction(state.value.selectableProducts.single()))
        awaitUntil { state.value.selectedOffer != null }

        // Switching to Market Street, whose only brand is Nokia.
        viewModel.onTriggerEvent(OfferAction.SelectStoreAction(state.value.stores[1]))
        awaitUntil { state.value.brands == listOf("Nokia") }
        // The store change resets every choice that depended on the old store.
        assertEquals(listOf(null, null, null), listOf(state.value.selectedBrand, state.value.selectedProduct, state.value.selectedOffer))
        assertEquals(emptyList<Any>(), state.value.selectableProducts + state.value.offers)
    }

    @Test
    fun acceptingWithAValidImeiSubmitsTheApplicationAndGoesOnToThePhotos() {
        // The ViewModel lives in a Koin scope of ApplicationScope, and parametersOf hands it the
        // offer chosen before.
        val viewModel = getKoin().createScope("flow", named("ApplicationScope")).get<AcceptOfferViewModel> { parametersOf(OfferInfo("p1", 180, "Tecno", "Spark 10")) }
        var photos = 0
        rule.setContent {
            // photos counts navigations to the photo step, while the other callbacks do nothing.
            AcceptOfferScreenRoute(viewModel, navigateToCamera = {}, navigateToPhotos = { photos++ }, popUp = {})
        }
        // As the enrolment graph starts the screen.
        viewModel.handleEvent(AcceptOfferEvent.Start)
        // Waits until the offer has loaded, so the screen can show the product.
        awaitUntil { viewModel.state.value.offer != null }
        rule.onNodeWithText("Spark 10", substring = true).assertExists()

        // One digit off the check digit: the IMEI validator refuses it and Accept stays disabled.
        rule.onNode(hasSetTextAction()).performTextInput("490154203237519")
        rule.onNodeWithText("Invalid IMEI").assertExists()
        rule.onNodeWithText("ACCEPT").assertIsNotEnabled()

        // With check digit 8 the Luhn sum of the fifteen digits is 60, a multiple of 10, so the
        // IMEI is valid.
        rule.onNode(hasSetTextAction()).performTextReplacement("490154203237518")
        rule.onNodeWithText("ACCEPT").assertIsEnabled().performClick()
        awaitUntil { photos == 1 }
        val inquiry = backend.application(applicationId)!!["application"]!!.jsonObject["inquiry"]!!.jsonObject
        // Each value is compared as its JSON primitive's string content, so the term reads "180".
        assertEquals(listOf("p1", "180", "490154203237518"), listOf("productId", "term", "imei").map { inquiry[it]!!.jsonPrimitive.content })
    }

    @Test
    fun scanOpensTheImeiCameraAndSeveralReadImeisAreOfferedToPickFrom() {
        // The same product as above, this time with a 90-day term.
        val viewModel = getKoin().createScope("flow", named("ApplicationScope")).get<AcceptOfferViewModel> { parametersOf(OfferInfo("p1", 90, "Tecno", "Spark 10")) }
        // Collection starts before OpenCameraOcr, so the ToCamera effect is caught.
        val effects = effectsOf(viewModel)
        viewModel.handleEvent(AcceptOfferEvent.Start)
        awaitUntil { viewModel.state.value.offer != null }

        viewModel.handleEvent(AcceptOfferEvent.OpenCameraOcr)
        awaitUntil { effects.isNotEmpty() }
        // The effect's CameraConfig asks for the IMEI OCR mode.
        assertEquals(CameraConfig.CameraMode.OCR_IMEI, (effects.single() as Destination.ToCamera).value.mode)
        // Stands in for the camera's OCR result: three comma-separated IMEIs, one of them
        // repeated.
        runBlocking { EventBus.default.publisher.send(OcrDoneEvent("490154203237518, 356938035643809, 490154203237518")) }

        // Back from the camera the screen starts again and shows what the scan found.
        viewModel.handleEvent(AcceptOfferEvent.Start)
        awaitUntil { viewModel.state.value.imeiOptions.isNotEmpty() }
        // The repeat is dropped and first-seen order kept.
        assertEquals(listOf("490154203237518", "356938035643809"), viewModel.state.value.imeiOptions)
        viewModel.handleEvent(AcceptOfferEvent.OptionSelected("356938035643809"))
        // Read without waiting: the selection reaches the state synchronously.
        assertEquals("356938035643809", viewModel.state.value.imei)
    }
}
