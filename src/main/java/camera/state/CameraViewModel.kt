/*
 * Built on BaseViewModel: CameraEvent actions arrive in applyPendingAction, the state holds the
 * current config and the progress bar, and PhotoState effects go back through sendRequest. Each
 * photo is routed by its config's mode and output, published on the bus once it has what the
 * opener needs, and then next moves to the following config in list order.
 */
package camera.state

import app.camera.ui.LoadingState
import app.event.OcrDoneEvent
import app.event.PictureAndOcrMatchEvent
import app.event.PictureTakenEvent
import app.jobs.BaseViewModel
import app.ocr.CopyTextAction
import app.ocr.OcrParams
import app.ocr.RecognizeTextAction
import app.result.Result
import core.AppEvent
import group.sunfinance.common.model.camera.CameraConfig
import group.sunfinance.common.model.camera.CameraConfig.CameraOutput
import kotlinx.coroutines.flow.Flow
import okio.Path

/**
 * The camera screen's pictures, one per config: each is sent on the event bus for the screen that
 * opened the camera, either as is or with the text read from it; a serial capture then moves on to
 * its next config, and after the last one the screen closes.
 */
class CameraViewModel(
    private val cameraConfigs: List<CameraConfig>,
    private val recognizeTextAction: RecognizeTextAction,
    private val copyTextAction: CopyTextAction,
) : BaseViewModel<CameraState, CameraEvent, PhotoState>() {

    /**
     * With an empty config list the current config starts null, and processPhoto then ignores
     * every photo.
     */
    override fun createInitialState() = CameraState(cameraConfigs, cameraConfigs.firstOrNull())

    override fun applyPendingAction(event: CameraEvent) {
        when (event) {
            is CameraEvent.ProcessPhoto -> processPhoto(event.value)
            is CameraEvent.ClearProgressStateAndNavigate -> {
                // The progress bar is cleared before the effect is sent; a value that is not a
                // PhotoState only clears it.
                setState { copy(progressBarState = LoadingState.Idle) }
                (event.value as? PhotoState)?.let { effect -> sendRequest { effect } }
            }
        }
    }

    private fun processPhoto(path: Path) {
        val config = state.value.currentCameraConfig ?: return
        when {
            !config.mode.isOcr -> publishAndContinue(PictureTakenEvent(path, config.type))
            // The clipboard action shows its own toast; nothing waits for the text.
            config.output == CameraOutput.CLIPBOARD -> recognize(copyTextAction(OcrParams(path, config.mode.scanType))) { next() }
            config.output == CameraOutput.TEXT -> recognize(recognizeTextAction(OcrParams(path, config.mode.scanType))) {
                publishAndContinue(OcrDoneEvent(it))
            }
            // A document scan keeps the picture: the form fills in from the text and uploads the photo.
            else -> recognize(recognizeTextAction(OcrParams(path, config.mode.scanType))) {
                publishAndContinue(PictureAndOcrMatchEvent(path, it))
            }
        }
    }

    private fun recognize(result: Flow<Result<String>>, onText: (String) -> Unit) {
        // A failed read stays on the camera with its feedback shown, so the agent can take the picture again.
        executeUseCase(result, onText, onLoading = { setState { copy(progressBarState = it) } })
    }

    /**
     * Publishing comes before next, so the event is on the bus before the screen may be told to
     * finish.
     */
    private fun publishAndContinue(event: AppEvent) {
        dispatchEvent(event)
        next()
    }

    private fun next() {
        // The current config is found by equality and the one after it taken: for configs [A, B]
        // with A current, B becomes current; with B current, index 2 is out of range and the
        // screen is told the photos are processed.
        val following = cameraConfigs.getOrNull(cameraConfigs.indexOf(state.value.currentCameraConfig) + 1)
        if (following == null) {
            sendRequest { PhotoState.Processed.PhotoProcessed }
        } else {
            setState { copy(currentCameraConfig = following) }
        }
    }
}
