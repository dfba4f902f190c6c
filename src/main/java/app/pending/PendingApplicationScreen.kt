package app.pending

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.resources.StringKeys.AuthStringKeys
import x6.StringResourceIds
import x6.ApplicationStrings.applicationFailedDescription
import x6.ApplicationStrings.applicationFailedTitle
import app.resources.applicationNotFoundByCriteria
import app.resources.close
import app.resources.pleaseWait
import app.resources.refreshStatus
import app.ui.action.ActionHandler
import app.ui.action.BackTopBar
import app.ui.action.DefaultScreenUI
import app.ui.action.spacerDoubled
import app.ui.button.DefaultButton
import app.ui.components.UiComponents
import app.ui.dialog.exitAppDialog
import app.ui.logo.TextLogo
import org.jetbrains.compose.resources.stringResource
import app.ui.status.PendingApplicationEvent
import app.ui.status.PendingApplicationState
import app.ui.status.PendingApplicationViewModel
import app.ui.status.RouteAction
import theme.Dimens

@Composable
fun PendingApplicationMainContent(state: PendingApplicationState, onTriggerEvent: (PendingApplicationEvent) -> Unit, modifier: Modifier = Modifier){
    // The content is rebuilt on every recomposition, from isFailed alone.
    val uiState = createUiState(state.isFailed)

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The logo takes 35% of the column width.
        TextLogo(modifier = Modifier.fillMaxWidth(.35f))
        Text(stringResource(uiState.title), modifier = Modifier.padding(vertical = Dimens.verticalPadding), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        Text(stringResource(uiState.description), style = MaterialTheme.typography.bodyMedium)
        spacerDoubled()
        // The button's loading state follows progressBarState. The button itself is always
        // enabled, and its event is chosen by createUiState.
        DefaultButton(
            text = stringResource(uiState.buttonText),
            onClick = {onTriggerEvent(uiState.buttonEvent)},
            loadingState = state.progressBarState,
            enabled = true
        )
        spacerDoubled()
    }
}

@Composable
fun PendingApplicationScreen(state: PendingApplicationState, onTriggerEvent: (PendingApplicationEvent) -> Unit, uiComponents: UiComponents, modifier: Modifier = Modifier){
    // The retry and the refresh button both send ListenForStatusEvent.
    DefaultScreenUI(
        modifier = modifier,
        uiComponents = uiComponents,
        progressBarState = state.progressBarState,
        onRetry = {onTriggerEvent(PendingApplicationEvent.ListenForStatusEvent)},
        topBar = {
            BackTopBar(
                onBack = {onTriggerEvent(PendingApplicationEvent.ExitEvent)},
                vector = Icons.Filled.Close
            )
        },
    ){
        PendingApplicationMainContent(state = state, onTriggerEvent = onTriggerEvent)
    }
}

@Composable
fun PendingApplicationScreenRoute(viewModel: PendingApplicationViewModel, navigateTo: (String) -> Unit, popUp: () -> Unit, modifier: Modifier = Modifier){
    val state = viewModel.state.collectAsStateWithLifecycle()
    // System back sends the same ExitEvent as the close icon in the top bar.
    BackHandler {viewModel.onTriggerEvent(PendingApplicationEvent.ExitEvent)}
    // ExitNavigation does not pop at once. It posts an exit dialog as a UI effect and hands popUp
    // to it. Only PopUpNavigation pops right away.
    ActionHandler(viewModel.uiComponents) { action ->
        when (action) {
            is RouteAction.Navigation.NavigateTo -> navigateTo(action.route)
            is RouteAction.Navigation.ExitNavigation -> viewModel.sendUiEffect { exitAppDialog(popUp) }
            is RouteAction.Navigation.PopUpNavigation -> popUp()
        }
    }
    // The screen gets pendingUiComponents, while ActionHandler above listens on
    // viewModel.uiComponents.
    PendingApplicationScreen(
        state = state.value,
        onTriggerEvent = viewModel::onTriggerEvent,
        uiComponents = viewModel.pendingUiComponents,
        modifier = modifier
    )
}

/**
 * Only isFailed picks the content. A failed application offers Close, which sends ExitEvent.
 * Otherwise the button is Refresh, which sends ListenForStatusEvent.
 */
fun createUiState(isFailed: Boolean): PendingApplicationContent{
    return if (isFailed){
        PendingApplicationContent(
            title = StringResourceIds.applicationFailedTitle,
            description = StringResourceIds.applicationFailedDescription,
            buttonText = AuthStringKeys.close(),
            buttonEvent = PendingApplicationEvent.ExitEvent
        )
    } else {
        PendingApplicationContent(
            title = AuthStringKeys.pleaseWait(),
            description = AuthStringKeys.applicationNotFoundByCriteria(),
            buttonText = AuthStringKeys.refreshStatus(),
            buttonEvent = PendingApplicationEvent.ListenForStatusEvent
        )
    }
}
