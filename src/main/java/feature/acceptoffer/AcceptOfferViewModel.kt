/*
 * Drives the accept-offer screen: handleEvent maps each UI event either to a state reduction or to
 * a navigation effect. Start loads offers and keeps the one matching the term from offerInfo.
 * Typed text or a picked option fills imei, and Accept submits productId, term and imei, then
 * navigates to photos. Opening the camera also subscribes to the app event bus, so an OCR result
 * can fill imei or offer several candidates to choose from.
 */
package feature.acceptoffer

import androidx.lifecycle.viewModelScope
import app.event.OcrDoneEvent
import app.eventbus.EventBus as AppEventBus
import app.camera.ui.LoadingState
import app.camera.ui.ProgressEffectBase
import app.jobs.BaseViewModel
import app.model.ApplicationRequest
import app.model.Offer
import app.model.OfferInfo
import app.model.OfferUtils
import app.onboarding.OfferRequest
import app.onboarding.StoreClientUseCase
import app.onboarding.GetOfferUseCase
import co.touchlab.kermit.Logger
import group.sunfinance.common.model.camera.CameraConfig
import group.sunfinance.common.model.camera.CameraConfig.CameraMode
import group.sunfinance.common.model.camera.CameraConfig.CameraOutput
import group.sunfinance.common.model.camera.CameraConfig.PictureType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import feature.acceptoffer.AcceptOfferEvent as OfferEvent
import feature.acceptoffer.AcceptOfferState as OfferState

/**
 * offerInfo stays fixed for the life of the view model: it supplies brand and model for the
 * initial state, and productId and term for both requests.
 */
class AcceptOfferViewModel(
    private val offerInfo: OfferInfo,
    private val getOfferUseCase: GetOfferUseCase,
    private val submitApplicationInfoUseCase: StoreClientUseCase
) : BaseViewModel<OfferState, OfferEvent, AcceptOfferNavigation>() {
    override fun createInitialState(): OfferState {
        return OfferState(
            brand = offerInfo.brand,
            model = offerInfo.model
        )
    }

    /**
     * This is the single entry point for UI events and for pending actions replayed through
     * applyPendingAction. Back and Close both end in the same PopUp effect.
     */
    fun handleEvent(event: OfferEvent) {
        Logger.d("AcceptOfferVM") { "Event triggered: $event" }

        when (event) {
            is OfferEvent.Start -> loadOffer()
            is OfferEvent.TextChanged -> setImei(event.value)
            is OfferEvent.OptionSelected -> setSerial(event.value)
            is OfferEvent.OpenCameraOcr -> openCameraOcr()
            is OfferEvent.Accept -> submit()
            is OfferEvent.Back -> resetState()
            is OfferEvent.Close -> resetState()
        }
    }


    private fun submit() {
        val state = state.value
        // Accept is only valid once Start has loaded a matching offer. While offer is still null
        // this throws IllegalArgumentException before any request is made. The offer itself is not
        // sent; only imei is taken from state.
        requireNotNull(state.offer)

        val args = ApplicationRequest(
            offerInfo.productId,
            term = offerInfo.term,
            imei = state.imei
        )
        // Success navigates to photos and failure goes to emitFailure. With showLoading false, the
        // loadingState callback is what writes progressBarState.
        action(
            case = submitApplicationInfoUseCase.execute(args),
            result = { emitSubmitSuccess() },
            onError = ::emitFailure,
            showLoading = false,
            loadingState = { onSubmitError(it) }
        )
    }

    private fun emitSubmitSuccess() {
        sendEffect { submitSuccessEffect() }
    }

    private fun submitSuccessEffect(): AcceptOfferNavigation {
        return AcceptOfferNavigation.Destination.ToPhotos
    }

    private fun onSubmitError(loadingState: LoadingState) {
        reduce { applySubmitError(loadingState, it) }
    }

    private fun applySubmitError(
        loadingState: LoadingState,
        state: OfferState
    ): OfferState {
        return state.copy(progressBarState = loadingState)
    }

    private fun resetState() {
        sendEffect { resetEffect() }
    }

    private fun resetEffect(): AcceptOfferNavigation {
        return AcceptOfferNavigation.Destination.PopUp
    }


    private fun openCameraOcr() {
        // The OCR subscription is launched before the camera navigation effect is sent. Its scope
        // is built from viewModelScope's context plus the use-case context, and each call launches
        // another collector.
        CoroutineScope(viewModelScope.coroutineContext + useCases.context()).launch {
            OfferEventBusCollector(this@AcceptOfferViewModel).collect()
        }

        sendEffect { cameraOcrEffect() }
    }

    private fun cameraOcrEffect(): AcceptOfferNavigation {
        // The collector launched in openCameraOcr expects this camera run's text output to arrive
        // as an OcrDoneEvent.
        return AcceptOfferNavigation.Destination.ToCamera(
            CameraConfig(
                type = PictureType.DEFAULT,
                mode = CameraMode.OCR_IMEI,
                output = CameraOutput.TEXT
            )
        )
    }

    /**
     * Pending actions are OfferEvent instances, handled like fresh events.
     */
    override fun applyPendingAction(action: OfferEvent) {
        handleEvent(action)
    }


    private fun setImei(imei: String) {
        reduce { applyImei(imei, it) }
    }

    private fun applyImei(imei: String, state: OfferState): OfferState {
        return state.copy(imei = imei)
    }

    private fun setSerial(serial: String) {
        reduce { applySerial(serial, it) }
    }

    private fun applySerial(
        serial: String,
        state: OfferState
    ): OfferState {
        // A chosen option is stored in imei, the same field that free-text entry writes, so Accept
        // submits whichever of the two was set last.
        return state.copy(imei = serial)
    }

    private fun loadOffer() {
        val args = OfferRequest(productId = offerInfo.productId)
        action(
            case = getOfferUseCase.execute(args),
            result = { onOffersLoaded(it) },
            loadingState = { onLoadError(it) }
        )
    }

    private fun onOffersLoaded(offers: List<Offer>) {
        // This uses reduceCached rather than reduce. Whatever OfferUtils.findByTerm returns for
        // offerInfo.term, possibly null, replaces offer, and submit depends on that value.
        reduceCached { applyOffers(offers, it) }
    }

    private fun applyOffers(
        offers: List<Offer>,
        state: OfferState
    ): OfferState {
        return state.copy(
            offer = OfferUtils.findByTerm(offers, offerInfo.term)
        )
    }

    private fun onLoadError(loadingState: LoadingState) {
        reduce { applyLoadError(loadingState, it) }
    }

    private fun applyLoadError(
        loadingState: LoadingState,
        state: OfferState
    ): OfferState {
        return state.copy(progressBarState = loadingState)
    }

    private class OfferEventBusCollector(
        private val viewModel: AcceptOfferViewModel
    ) {
        suspend fun collect() {
            AppEventBus.get(currentCoroutineContext())
                .subscribe(OcrDoneEvent::class)
                .collect(EventTokenCollector(viewModel)::invokeWithEvent)
        }

        private class EventTokenCollector(
            private val viewModel: AcceptOfferViewModel
        ) {
            fun invokeWithEvent(event: OcrDoneEvent) {
                Logger.d("BaseVM") { "Event: $event received from event bus" }

                // State is read once here, and the whole modified copy is written back through
                // setCachedState, not through reduce.
                val state = viewModel.state.value
                // OCR text may hold several comma-separated values; with more than one the user picks.
                val imeis = event.text
                    .split(",")
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                    .distinct()

                // For example, text "123, 456 ,123," becomes ["123","456"] after trim, dropping
                // blanks and removing duplicates, so the options branch below runs. Empty text
                // gives an empty list, so imei becomes "" and the options are cleared. Text "123"
                // sets imei to "123".
                if (imeis.size <= 1) {
                    viewModel.setCachedState(
                        state.copy(
                            imei = imeis.firstOrNull() ?: "",
                            imeiOptions = emptyList()
                        )
                    )
                    return
                }

                // With several candidates only imeiOptions changes, and imei keeps its previous
                // value until an OptionSelected event sets it.
                viewModel.setCachedState(
                    state.copy(imeiOptions = imeis)
                )
            }
        }
    }
}
