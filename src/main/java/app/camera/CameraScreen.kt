/*
 * Shows a camera capture screen driven by a CameraViewModel. CameraScreenRoute collects the view
 * model's state, wires system back, action requests and UI effects, and passes state down to
 * CameraScreen. CameraScreen wraps the content in a camera permission check. The content shows the
 * picture screen with a top overlay, or a fallback when no camera config is set. A captured file
 * goes back to the view model as a ProcessPhoto event, and a PhotoProcessed request then pops the
 * screen.
 */
package app.camera

import okio.Path
import app.camera.ui.CaptureFrame
import app.ui.action.ActionHandler
import app.ui.action.DefaultScreenUI
import app.ui.action.TopLayout
import app.ui.button.BackButton
import app.ui.button.DefaultButton
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import camera.state.CameraEvent
import camera.state.CameraState
import camera.state.CameraViewModel
import camera.state.PhotoState
import theme.Dimens
import app.permission.Permission
import permission.WithPermission

/**
 * Stateless entry point: it reads nothing itself and renders CameraContent inside WithPermission
 * for Permission.CAMERA, which also receives the caller's modifier.
 */
@Composable
fun CameraScreen(
    state: CameraState,
    events: (CameraEvent) -> Unit,
    popUp: () -> Unit,
    modifier: Modifier = Modifier
) {
    WithPermission(
        Permission.CAMERA,
        modifier
    ) {
        CameraContent(state, popUp, events)
    }
}

@Composable
private fun CameraContent(
    state: CameraState,
    popUp: () -> Unit,
    events: (CameraEvent) -> Unit
) {
    // Without a config, only a message and a retry that pops back are shown.
    if (state.currentCameraConfig == null) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "No camera configuration selected, please retry",
                modifier = Modifier.padding(Dimens.padding)
            )
            // Retry leaves the screen through popUp rather than reloading the config, so the
            // caller must pick a config before returning.
            DefaultButton("Retry", popUp)
        }
    } else {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
            contentAlignment = Alignment.TopStart
        ) {
            // Every mode currently falls through to the same picture screen.
            when (state.currentCameraConfig.mode) {
                else -> {
                    // In this else branch currentCameraConfig is smart-cast to non-null, so
                    // TakePictureScreen gets a real config and reports each captured file path.
                    TakePictureScreen(
                        state.currentCameraConfig
                    ) { file ->
                        emitPictureEvent(events, file)
                    }
                }
            }
            // Drawn after the picture screen so it sits above the preview in the Box.
            TopLayout(
                startContent = {
                    RetryButton(popUp)
                },
                centerContent = {
                    errorMessage(state)
                }
            )
        }
    }
}

/**
 * Wraps the captured path in CameraEvent.ProcessPhoto; the route binds events to the view model's
 * onTriggerEvent, so the photo reaches the view model this way.
 */
private fun emitPictureEvent(
    events: (CameraEvent) -> Unit,
    file: Path
) {
    events(CameraEvent.ProcessPhoto(file))
}

@Composable
private fun RetryButton(popUp: () -> Unit) {
    BackButton { popUp() }
}

@Composable
private fun errorMessage(
    state: CameraState,
) {
    // The non-null assertion relies on this being composed only from the branch where the camera
    // config is set; a null config here throws.
    val config = state.currentCameraConfig!!
    // A null label draws nothing in the center slot. Selfie scan types get black text and all
    // other scan types get white.
    config.type.label?.let {
        Text(
            text = it,
            color = if (config.type.scanType == CaptureFrame.Selfie) {
                Color.Black
            } else {
                Color.White
            },
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun CameraScreenRoute(
    viewModel: CameraViewModel,
    popUp: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Reading state.value below makes the route recompose whenever the view model emits new state.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // System back pops directly, without clearing progress state first.
    BackHandler {
        popUp()
    }
    // The when handles only PhotoProcessed, so this is the path by which a finished photo closes
    // the screen.
    ActionHandler(viewModel.requestFlow) { action ->
        when (action) {
            // A processed photo closes the screen.
            PhotoState.Processed.PhotoProcessed -> popUp()
        }
    }
    // Zero padding lets the camera fill the screen edge to edge. Effects from uiEventFlow are
    // forwarded as ClearProgressStateAndNavigate, so the view model clears the progress state for
    // that effect.
    DefaultScreenUI(
        modifier = modifier,
        padding = 0.dp,
        loadingState = state.value.progressBarState,
        uiComponents = viewModel.uiEventFlow,
        onEffect = {
            viewModel.onTriggerEvent(CameraEvent.ClearProgressStateAndNavigate(it))
        }
    ) {
        // Passing onTriggerEvent as events means every event raised inside the screen goes
        // straight to the view model.
        CameraScreen(
            state = state.value,
            events = viewModel::onTriggerEvent,
            popUp = popUp
        )
    }
}
