/*
 * Shows the down-payment instruction screen for an InstructionsViewModel. DownPaymentScreenRoute
 * collects the view model's state and passes it to DownPaymentScreen, together with
 * viewModel::onTriggerEvent. User taps become InstructionsEvent values sent through that callback.
 * Effects from requestFlow either navigate to the agreement or send an exit dialog through
 * sendUiEffect. System back sends the same kind of dialog, which is handed popUp.
 */
package app.downpayment.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import app.camera.ui.Feedback
import app.camera.ui.LoadingState
import group.sunfinance.feature.application.resources.StringResourceIds
import group.sunfinance.feature.application.resources.ApplicationStrings.checkPaymentStatus
import group.sunfinance.feature.application.resources.ApplicationStrings.downPaymentDescription
import app.state.StateCollector
import app.ui.action.ActionHandler
import app.ui.action.BackTopBar
import app.ui.action.DefaultScreenUI
import app.ui.action.spacerDoubled
import app.ui.action.spacerTripled
import app.ui.button.DefaultButton
import app.ui.components.UiComponents
import app.ui.dialog.exitAppDialog
import app.ui.logo.TextLogo
import app.ui.text.withCurrencyPrefix
import instructions.InstructionsEffect
import instructions.InstructionsEvent
import instructions.InstructionsState
import instructions.InstructionsViewModel
import org.jetbrains.compose.resources.stringResource
import ui.component.animation.showFadeInFadeOut
import app.ui.text.withCurrencyPrefix

/**
 * The DefaultScreenUI action sends CheckStatus, the same event as the primary button. The close
 * icon sends RequestExit and is enabled only while progressBarState.isIdle() is true.
 */
@Composable
fun DownPaymentScreen(
    state: InstructionsState,
    onTriggerEvent: (InstructionsEvent) -> Unit,
    uiComponents: UiComponents,
    modifier: Modifier = Modifier,
) = DefaultScreenUI(
    modifier = modifier,
    uiComponents = uiComponents,
    loadingState = state.progressBarState,
    onAction = { emitBackEvent(onTriggerEvent) },
    topBar = {
        BackTopBar(
            onBack = { emitCloseEvent(onTriggerEvent) },
            enabled = state.progressBarState.isIdle(),
            vector = Icons.Filled.Close,
        )
    },
    content = { DownPaymentMainContent(state, onTriggerEvent) },
)

@Composable
fun DownPaymentMainContent(
    state: InstructionsState,
    onTriggerEvent: (InstructionsEvent) -> Unit,
    modifier: Modifier = Modifier,
) = Column(
    modifier = modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.Start,
) {
    TextLogo(
        modifier = Modifier.fillMaxWidth(0.35f),
    )

    spacerDoubled()

    // The amount is only shown while the progress state is idle
    showFadeInFadeOut(state.progressBarState == LoadingState.Idle) {
        // The currency-prefixed downPaymentValue fills the description string. When the value is
        // null, "?" is shown in its place.
        Text(
            text = stringResource(
                StringResourceIds.downPaymentDescription,
                state.downPaymentValue?.let { withCurrencyPrefix(it) } ?: "?",
            ),
        )
    }

    spacerTripled()

    // Always enabled. It gets progressBarState so it can reflect loading, and each click sends
    // CheckStatus.
    DefaultButton(
        text = stringResource(StringResourceIds.checkPaymentStatus),
        loadingState = state.progressBarState,
        enabled = true,
        onClick = { emitPrimaryAction(onTriggerEvent) },
    )

    spacerDoubled()
}

private fun emitPrimaryAction(onTriggerEvent: (InstructionsEvent) -> Unit) {
    onTriggerEvent.invoke(InstructionsEvent.CheckStatus)
}

/**
 * Used as DefaultScreenUI's onAction. Like emitPrimaryAction, it sends CheckStatus rather than an
 * exit event.
 */
private fun emitBackEvent(onTriggerEvent: (InstructionsEvent) -> Unit) {
    onTriggerEvent.invoke(InstructionsEvent.CheckStatus)
}

/**
 * The only path in this file that sends RequestExit, reached from the top bar's close icon.
 */
private fun emitCloseEvent(onTriggerEvent: (InstructionsEvent) -> Unit) {
    onTriggerEvent.invoke(InstructionsEvent.RequestExit)
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DownPaymentScreenRoute(
    viewModel: InstructionsViewModel,
    navigateToAgreement: () -> Unit,
    popUp: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The returned State is read through toUiState on each composition. Compose therefore
    // recomposes the screen whenever the view model's state changes.
    val stateCollector = StateCollector.collectState(viewModel.state)
    // System back does not call popUp directly. It asks the view model to show the exit dialog,
    // and popUp runs only through that dialog.
    BackHandler { handleBackPress(viewModel, popUp) }
    ActionHandler(flow = viewModel.requestFlow) { action ->
        when (action) {
            is InstructionsEffect.Navigation.ToAgreement -> navigateToAgreement.invoke()
            is InstructionsEffect.Navigation.Exit -> {
                // An Exit effect shows the same dialog that the system back press produces.
                viewModel.sendUiEffect { exitAppDialog(popUp) }
            }
        }
    }
    // viewModel.uiEventFlow is passed as the uiComponents parameter of DownPaymentScreen.
    DownPaymentScreen(stateCollector.toUiState(), viewModel::onTriggerEvent, viewModel.uiEventFlow, modifier)
}

/**
 * Reads the current snapshot value, so callers get a plain InstructionsState.
 */
private fun State<InstructionsState>.toUiState() = value

private fun handleBackPress(viewModel: InstructionsViewModel, popUp: () -> Unit) {
    viewModel.sendUiEffect { createNavigationResult(popUp) }
}

/**
 * Wraps exitAppDialog so the back handler and the Exit effect build the same Feedback from popUp.
 */
private fun createNavigationResult(popUp: () -> Unit): Feedback {
    return exitAppDialog(popUp)
}
