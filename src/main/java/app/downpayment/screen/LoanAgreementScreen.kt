/*
 * Renders the loan agreement step. A route composable collects the view model's state and effects,
 * and a stateless screen turns each user action into an InstructionsEvent passed back through
 * onTriggerEvent. The content crossfades from a loading message to the main content once
 * downPaymentValue is present. The main content lets the user fetch the agreement PDF, preview or
 * share it once agreementPath is set, and confirm it. Navigation happens only through effects:
 * ToPendingApplication and Exit call the caller's navigateToPendingApplication and popUp lambdas.
 */
package app.downpayment.screen

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Preview
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.camera.ui.LoadingState
import app.platform.ShareFileButton
import group.sunfinance.feature.application.resources.StringResourceIds
import group.sunfinance.feature.application.resources.ApplicationStrings.confirmAgreement
import group.sunfinance.feature.application.resources.ApplicationStrings.loadAgreement
import group.sunfinance.feature.application.resources.ApplicationStrings.loadingData
import group.sunfinance.feature.application.resources.ApplicationStrings.previewAgreement
import group.sunfinance.feature.application.resources.ApplicationStrings.previewAgreementDescription
import group.sunfinance.feature.application.resources.ApplicationStrings.previewAgreementTitle
import app.ui.action.ActionHandler
import app.ui.action.BackTopBar
import app.ui.action.DefaultScreenUI
import app.camera.ui.Feedback
import app.ui.action.spacerDefault
import app.ui.action.spacerDoubled
import app.ui.action.spacerHalf
import app.ui.action.spacerTripled
import app.ui.button.DefaultButton
import theme.Dimens
import instructions.InstructionsEffect
import instructions.InstructionsEvent
import instructions.InstructionsState
import instructions.InstructionsViewModel
import kotlinx.coroutines.flow.Flow
import org.jetbrains.compose.resources.stringResource

@Composable
fun LoanAgreementMainContent(
    state: InstructionsState,
    onTriggerEvent: (InstructionsEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // This throws IllegalArgumentException when downPaymentValue is null.
    // LoanAgreementCrossfadeContent calls this composable only when isLoaded is true, and isLoaded
    // is exactly downPaymentValue != null, so that caller meets the precondition. Any other caller
    // must check it first.
    require(value = state.downPaymentValue != null) { "Down payment info is null" }
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(vertical = Dimens.verticalPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(StringResourceIds.previewAgreementTitle)
        )
        // A null agreementPath means no file is available yet. The load action then asks the view
        // model for the agreement, and the view model is expected to fill agreementPath in state.
        ShareFileButton(
            input = state.agreementPath,
            dataType = "application/pdf",
            loadAction = { openPdfIfLoaded(state, onTriggerEvent = onTriggerEvent) },
            modifier = Modifier.fillMaxWidth()
        ) {
            ShareFileButtonContent(state)
        }
        spacerDoubled()
        Text(
            text = stringResource(StringResourceIds.previewAgreementDescription)
        )
        spacerTripled()
        val confirmAgreement = stringResource(StringResourceIds.confirmAgreement)
        // Confirming always sends ConfirmAgreement, whatever agreementPath is. The button's
        // loading display follows the same progressBarState that gates the load action.
        DefaultButton(
            text = confirmAgreement,
            onClick = { onDownloadClick(onTriggerEvent) },
            loadingState = state.progressBarState,
            enabled = true,
        )
        spacerDoubled()
    }
}

@Composable
private fun RowScope.ShareFileButtonContent(state: InstructionsState) {
    // The label and the icon below use the same null test, so they always agree. With no path, the
    // button shows "load" with a download icon. Once a path exists, it shows "preview" with a
    // preview icon.
    val downloadOrPreviewText = if (state.agreementPath == null) {
        stringResource(StringResourceIds.loadAgreement)
    } else {
        stringResource(StringResourceIds.previewAgreement)
    }
    Text(
        text = downloadOrPreviewText,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleLarge
    )
    spacerHalf()
    Icon(
        imageVector = if (state.agreementPath == null) Icons.Filled.Download else Icons.Filled.Preview,
        contentDescription = "Open agreement"
    )
}

// Clicks are ignored while a request is in progress.
private fun openPdfIfLoaded(
    state: InstructionsState,
    onTriggerEvent: (InstructionsEvent) -> Unit
) {
    // Only the exact LoadingState.Idle value lets the request through. Any other LoadingState
    // value drops the click.
    if (state.progressBarState == LoadingState.Idle) {
        onTriggerEvent(InstructionsEvent.LoadAgreement)
    }
}

private fun onDownloadClick(onTriggerEvent: (InstructionsEvent) -> Unit) {
    onTriggerEvent(InstructionsEvent.ConfirmAgreement)
}

@Composable
fun LoanAgreementScreen(
    state: InstructionsState,
    onTriggerEvent: (InstructionsEvent) -> Unit,
    uiComponents: Flow<Feedback>,
    modifier: Modifier = Modifier
) {
    // This passes the screen-wide progressBarState and the feedback flow to DefaultScreenUI. The
    // onAction callback sends RefreshIfIncomplete, which is a different event from the top bar's
    // close.
    DefaultScreenUI(
        modifier = modifier,
        uiComponents = uiComponents,
        loadingState = state.progressBarState,
        onAction = { onCloseClick(onTriggerEvent) },
        topBar = { LoanAgreementTopBar(onTriggerEvent) },
        content = { LoanAgreementCrossfade(state, onTriggerEvent) }
    )
}

private fun onBack() {}

private fun onCloseClick(onTriggerEvent: (InstructionsEvent) -> Unit) {
    onTriggerEvent(InstructionsEvent.RefreshIfIncomplete)
}

@Composable
private fun LoanAgreementTopBar(onTriggerEvent: (InstructionsEvent) -> Unit) {
    // The close icon takes the back slot of the top bar. Pressing it sends RequestExit instead of
    // popping directly, so the view model decides whether to emit an Exit effect.
    BackTopBar(
        onBack = { onTopBarClose(onTriggerEvent) },
        vector = Icons.Filled.Close,
        title = "Loan agreement"
    )
}

private fun onTopBarClose(onTriggerEvent: (InstructionsEvent) -> Unit) {
    onTriggerEvent(InstructionsEvent.RequestExit)
}

@Composable
private fun LoanAgreementCrossfade(
    state: InstructionsState,
    onTriggerEvent: (InstructionsEvent) -> Unit
) {
    // The target is a Boolean, not the value itself, so the animation runs only when
    // downPaymentValue moves between null and non-null. Changes from one non-null value to another
    // recompose the content without a fade.
    Crossfade(targetState = state.downPaymentValue != null) { isLoaded ->
        LoanAgreementCrossfadeContent(state, onTriggerEvent, isLoaded)
    }
}

@Composable
private fun LoanAgreementCrossfadeContent(
    state: InstructionsState,
    onTriggerEvent: (InstructionsEvent) -> Unit,
    isLoaded: Boolean
) {
    if (isLoaded) {
        LoanAgreementMainContent(state, onTriggerEvent)
    } else {
        // This branch is shown while downPaymentValue is null.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            spacerDefault()
            Text(stringResource(StringResourceIds.loadingData))
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun LoanAgreementScreenRoute(
    viewModel: InstructionsViewModel,
    navigateToPendingApplication: () -> Unit,
    popUp: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The state is collected only while the lifecycle is at least STARTED, so the screen reads the
    // latest state after it resumes.
    val state by viewModel.state.collectAsStateWithLifecycle()
    BackHandler { onBack() }
    // Effects from requestFlow map to navigation. ToPendingApplication moves forward, and Exit
    // pops this screen. All other effects are ignored here.
    ActionHandler(viewModel.requestFlow) { request ->
        when (request) {
            is InstructionsEffect.Navigation.ToPendingApplication -> {
                navigateToPendingApplication()
            }

            is InstructionsEffect.Navigation.Exit -> {
                popUp()
            }

            else -> {}
        }
    }
    // Every event goes straight to viewModel.onTriggerEvent, and UI feedback comes from
    // uiEventFlow. No decision about events is made in this file.
    LoanAgreementScreen(
        state = state,
        onTriggerEvent = viewModel::onTriggerEvent,
        uiComponents = viewModel.uiEventFlow,
        modifier = modifier
    )
}
