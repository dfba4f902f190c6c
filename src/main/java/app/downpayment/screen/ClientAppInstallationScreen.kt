/*
 * Shows a screen that asks the user to install the client app by scanning a QR code and then
 * confirm the installation. The route composable collects the view model's state, handles system
 * back and the view model's navigation effects, and passes the state and an event callback to the
 * stateless screen. The close button sends RequestExit to the view model, and an Exit effect
 * coming back opens the same exit dialog that system back opens. The view model's Finish effect
 * leaves the screen at once. The shared progress bar state disables the close button while a
 * request runs and drives the confirm button.
 */
package app.downpayment.screen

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
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.icons.BrandingIcons
import app.icons.brandingLogo
import app.ui.action.ActionHandler
import app.ui.action.BackTopBar
import app.ui.action.DefaultScreenUI
import app.ui.action.spacerDoubled
import app.ui.button.DefaultButton
import app.ui.dialog.exitAppDialog
import app.ui.components.UiComponents
import config.AppBuildConfig
import instructions.InstructionsEffect
import instructions.InstructionsEvent
import instructions.InstructionsState
import instructions.InstructionsViewModel
import io.github.alexzhirkevich.qrose.options.QrBallShape
import io.github.alexzhirkevich.qrose.options.QrBrush
import io.github.alexzhirkevich.qrose.options.QrColors
import io.github.alexzhirkevich.qrose.options.QrFrameShape
import io.github.alexzhirkevich.qrose.options.QrLogo
import io.github.alexzhirkevich.qrose.options.QrLogoPadding
import io.github.alexzhirkevich.qrose.options.QrLogoShape
import io.github.alexzhirkevich.qrose.options.QrPixelShape
import io.github.alexzhirkevich.qrose.options.QrShapes
import io.github.alexzhirkevich.qrose.options.circle
import io.github.alexzhirkevich.qrose.options.roundCorners
import io.github.alexzhirkevich.qrose.options.solid
import io.github.alexzhirkevich.qrose.rememberQrCodePainter
import org.jetbrains.compose.resources.stringResource
import app.resources.AppStrings
import app.resources.clientAppInstallationLinkString
import group.sunfinance.feature.application.resources.StringResourceIds
import group.sunfinance.feature.application.resources.ApplicationStrings.clientAppInstallation
import group.sunfinance.feature.application.resources.ApplicationStrings.clientAppInstallationDescription
import group.sunfinance.feature.application.resources.ApplicationStrings.confirmAppInstallation
import theme.Dimens

/**
 * The opt-in is required because BackHandler from compose.ui.backhandler is marked experimental.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ClientAppInstallationScreenRoute(
    viewModel: InstructionsViewModel,
    popUp: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Collection pauses while the lifecycle is below started, and each new state recomposes the
    // screen.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    // Back does not pop directly. It passes popUp to exitAppDialog through the view model's UI
    // effect channel, so leaving goes through that dialog.
    val onBack = {
        viewModel.sendUiEffect {
            exitAppDialog(popUp)
        }
    }
    // Overrides system back for as long as this route stays in composition.
    BackHandler(onBack = onBack)

    // Handles one-off navigation effects that the view model emits on requestFlow. These are
    // separate from the persistent uiState.
    ActionHandler(viewModel.requestFlow) { effect ->
        when (effect) {
            is InstructionsEffect.Navigation.Exit -> {
                viewModel.sendUiEffect {
                    exitAppDialog(popUp)
                }
            }
            
            is InstructionsEffect.Navigation.Finish -> {
                // Finish skips the exit dialog and leaves the screen immediately.
                popUp()
            }

        }
    }

    // The screen below receives only plain state and callbacks, so it can be previewed or tested
    // without the view model.
    ClientAppInstallationScreen(
        state = uiState,
        onTriggerEvent = viewModel::onTriggerEvent,
        uiComponents = viewModel.uiEventFlow,
        modifier = modifier
    )
}

/**
 * Wraps the main content in the shared scaffold. The scaffold receives uiComponents from the view
 * model's uiEventFlow and the loading state.
 */
@Composable
fun ClientAppInstallationScreen(
    state: InstructionsState,
    onTriggerEvent: (InstructionsEvent) -> Unit,
    uiComponents: UiComponents,
    modifier: Modifier = Modifier
) {

    // The close button is enabled only while progressBarState is idle, so the user cannot request
    // exit during a running operation.
    DefaultScreenUI(
        modifier = modifier,
        uiComponents = uiComponents,
        loadingState = state.progressBarState,
        topBar = {
            BackTopBar(
                onBack = { onTriggerEvent(InstructionsEvent.RequestExit) },
                enabled = state.progressBarState.isIdle(),
                vector = Icons.Filled.Close,
                contentDescription = stringResource(StringResourceIds.clientAppInstallation)
            )
        }
    ) {
        // The same onTriggerEvent callback is passed down, so confirm and exit reach the view
        // model by one path.
        ClientAppInstallationMainContent(
            state = state,
            onTriggerEvent = onTriggerEvent
        )
    }
}

@Composable
fun ClientAppInstallationMainContent(
    state: InstructionsState,
    onTriggerEvent: (InstructionsEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Vertical scrolling keeps the full-width QR code and the button reachable on short screens.
    Column(
        modifier = modifier.fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                vertical = Dimens.contentPadding,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(StringResourceIds.clientAppInstallationDescription),
            textAlign = TextAlign.Center
        )

        // Spacing between the description, the QR code and the button.
        spacerDoubled()

        ClientAppQrCodeImage()

        spacerDoubled()

        // Sends ConfirmAppInstallation. Sharing progressBarState lets the button reflect the
        // request that the event starts.
        DefaultButton(
            text = stringResource(StringResourceIds.confirmAppInstallation),
            onClick = { onTriggerEvent(InstructionsEvent.ConfirmAppInstallation) },
            loadingState = state.progressBarState,
            modifier = Modifier.fillMaxWidth()
        )

        // A trailing spacer keeps the button away from the bottom edge when scrolled to the end.
        spacerDoubled()
    }
}

/**
 * Draws the install link as a styled QR code with the branding logo in its centre.
 */
@Composable
fun ClientAppQrCodeImage(
    modifier: Modifier = Modifier
) {

    // Production builds encode the link string resource, and other builds encode a fixed test URL.
    // The logo takes 0.20 of the code's size with 0.1 padding and a circle shape. Dark modules use
    // the theme's onSurface colour, so the code follows light and dark themes.
    val iconBranding = rememberVectorPainter(BrandingIcons.brandingLogo)

    // QR code with the branding logo embedded in the middle
    val qrCodePainter = rememberQrCodePainter(
        data = if(AppBuildConfig.isProduction) stringResource(AppStrings.clientAppInstallationLinkString) else "https://open.test.example",
        shapes = QrShapes(
            darkPixel = QrPixelShape.circle(),
            ball = QrBallShape.circle(),
            frame = QrFrameShape.roundCorners(0.25f),
        ),
        colors = QrColors(
            dark = QrBrush.solid(
                MaterialTheme.colorScheme.onSurface
            ),
        ),
        logo = QrLogo(
            painter = iconBranding,
            size = 0.20f,
            padding = QrLogoPadding.Natural(0.1f),
            shape = QrLogoShape.circle()
        )
    )

    // The aspect ratio comes from the painter's intrinsic size. For example, equal width and
    // height give a ratio of 1, so the image is as tall as the column is wide, and Fit scales the
    // code inside without cropping.
    Image(
        painter = qrCodePainter,
        contentDescription = "QR code with client app",
        modifier = modifier.fillMaxWidth()
            .aspectRatio(qrCodePainter.intrinsicSize.width / qrCodePainter.intrinsicSize.height),
        contentScale = ContentScale.Fit
    )
}
