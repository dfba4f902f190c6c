/*
 * Builds the phone-configuration step of an enrolment flow with Compose. When the state holds QR
 * data, it shows a QR code with its own description; otherwise it shows a text-only description. A
 * confirm button sends the enrolment event to the view model. The route collects the view model's
 * state and forwards UI events to it. It also turns navigation effects and back presses into
 * either a move to the pending application or an exit confirmation dialog.
 */
package app.downpayment.screen

import org.jetbrains.compose.resources.stringResource
import app.ui.components.UiComponents
import app.ui.action.BackTopBar
import app.ui.action.DefaultScreenUI
import app.ui.action.ActionHandler
import app.ui.action.spacerDefault
import app.ui.action.spacerDoubled
import app.ui.action.spacerTripled
import app.ui.button.DefaultButton
import app.ui.dialog.exitAppDialog
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.layout.ContentScale
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import instructions.InstructionsEffect.Navigation
import instructions.InstructionsEvent
import instructions.InstructionsState
import instructions.InstructionsViewModel
import theme.Dimens
import io.github.alexzhirkevich.qrose.rememberQrCodePainter
import io.github.alexzhirkevich.qrose.options.QrBallShape
import io.github.alexzhirkevich.qrose.options.QrFrameShape
import io.github.alexzhirkevich.qrose.options.QrPixelShape
import io.github.alexzhirkevich.qrose.options.QrBrush
import io.github.alexzhirkevich.qrose.options.QrShapes
import io.github.alexzhirkevich.qrose.options.QrColors
import io.github.alexzhirkevich.qrose.options.circle
import io.github.alexzhirkevich.qrose.options.square
import io.github.alexzhirkevich.qrose.options.roundCorners
import io.github.alexzhirkevich.qrose.options.solid
import group.sunfinance.feature.application.resources.StringResourceIds
import group.sunfinance.feature.application.resources.ApplicationStrings.confirmEnrolment
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneConfiguration
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneConfigurationDescription
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneQrConfigurationDescription

/**
 * Renders the given string as a QR code: circular finder balls, square frames and data modules
 * with rounded corners.
 */
@Composable
fun QrCodeImage(
    data: String,
    modifier: Modifier = Modifier
) {
    // The painter is remembered for the given data. The modules' brush uses the theme's onSurface
    // colour, so it follows light and dark themes.
    val qrPainter = rememberQrCodePainter(
        data = data,
        shapes = QrShapes(
            ball = QrBallShape.circle(),
            frame = QrFrameShape.square(),
            darkPixel = QrPixelShape.roundCorners(0.25f)
        ),
        colors = QrColors(
            dark = QrBrush.solid(color = MaterialTheme.colorScheme.onSurface)
        )
    )

    // The width fills the parent, and the height follows the width through the ratio. For example,
    // a square painter gives a ratio of 1, so a 300-unit width yields a 300-unit height.
    Image(
        painter = qrPainter,
        contentDescription = "QR code with shared provider",
        // Keep the painter's own proportions
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(qrPainter.intrinsicSize.width / qrPainter.intrinsicSize.height),
        contentScale = ContentScale.Fit
    )
}

@Composable
fun QrInstructionMainContent(
    state: InstructionsState,
    onTriggerEvent: (InstructionsEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Padding comes after verticalScroll in the chain, so the vertical padding belongs to the
    // scrolling content and scrolls with it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(vertical = Dimens.verticalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        spacerDefault()
        // Only the QR branch draws an image, and it uses its own description string. Without QR
        // data the user sees only the plain description.
        if (state.qrCodeInfo != null) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    stringResource(StringResourceIds.phoneQrConfigurationDescription)
                )
                spacerDefault()
                QrCodeImage(state.qrCodeInfo)
            }
        } else {
            Text(stringResource(StringResourceIds.phoneConfigurationDescription))
        }
        spacerTripled()
        // The button reflects the shared progress state. It sends ConfirmEnrolment without
        // navigating itself, and any resulting navigation arrives through the view model's request
        // flow in the route.
        DefaultButton(
            text = stringResource(StringResourceIds.confirmEnrolment),
            onClick = { onTriggerEvent(InstructionsEvent.ConfirmEnrolment) },
            loadingState = state.progressBarState,
            modifier = Modifier.fillMaxWidth()
        )
        spacerDoubled()
    }
}

@Composable
fun QrInstructionScreen(
    state: InstructionsState,
    onTriggerEvent: (InstructionsEvent) -> Unit,
    uiComponents: UiComponents,
    modifier: Modifier = Modifier
) {
    // The same progress state drives the screen-level loading and the top bar. The close button is
    // enabled only while that state is idle, so RequestExit cannot be sent during loading.
    DefaultScreenUI(
        modifier = modifier,
        uiComponents = uiComponents,
        loadingState = state.progressBarState,
        topBar = {
            BackTopBar(
                onBack = { onTriggerEvent(InstructionsEvent.RequestExit) },
                enabled = state.progressBarState.isIdle(),
                vector = Icons.Filled.Close,
                title = stringResource(StringResourceIds.phoneConfiguration),
            )
        }
    ) {
        QrInstructionMainContent(
            state = state,
            onTriggerEvent = onTriggerEvent
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun QrInstructionScreenRoute(
    viewModel: InstructionsViewModel,
    navigateToPendingApplication: () -> Unit,
    popUp: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Collection follows the lifecycle, so state updates are gathered only while the lifecycle is
    // active. Each new state recomposes the screen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // A system back press never pops directly. It asks the view model to show the exit dialog, and
    // popUp runs only when the user confirms.
    BackHandler {
        viewModel.sendUiEffect {
            exitAppDialog(onConfirm = popUp)
        }
    }

    // Navigation requests from the view model are handled here. Exit opens the same confirmation
    // dialog as the back handler, and any other request is ignored.
    ActionHandler(viewModel.requestFlow) {
        when (it) {
            is Navigation.ToPendingApplication -> navigateToPendingApplication()

            is Navigation.Exit -> {
                viewModel.sendUiEffect {
                    exitAppDialog(onConfirm = popUp)
                }
            }

            else -> Unit
        }
    }

    // The view model's UI event flow is passed as the screen's UI components, alongside its state
    // and event entry point.
    QrInstructionScreen(
        state = state,
        onTriggerEvent = viewModel::onTriggerEvent,
        uiComponents = viewModel.uiEventFlow,
        modifier = modifier
    )
}
