/*
 * Shows the status screen for an application that is still pending or has failed, and sends the
 * user's taps back to the ViewModel. The route collects the ViewModel state, passes it to the
 * screen, and forwards every tap as a ViewEvent through onTriggerEvent. Navigation requests come
 * back through requestFlow. The screen wraps the main content in DefaultScreenUI with a close icon
 * in the top bar. The main content takes its title, description, button label and button event
 * from createUiState, based only on isFailed.
 */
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
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.resources.StringKeys.AuthStringKeys
import group.sunfinance.feature.application.resources.StringResourceIds
import group.sunfinance.feature.application.resources.ApplicationStrings.applicationFailedDescription
import group.sunfinance.feature.application.resources.ApplicationStrings.applicationFailedTitle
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
import app.identity.Named
import app.ui.status.ViewEvent
import app.ui.status.PendingApplicationState
import app.ui.status.PendingApplicationViewModel
import app.ui.status.RouteAction
import theme.Dimens

/**
 * Holds no state of its own: it reads PendingApplicationState and sends events out through
 * onTriggerEvent.
 */
@Composable
fun PendingApplicationMainContent(state: PendingApplicationState, onTriggerEvent: (ViewEvent) -> Unit, modifier: Modifier = Modifier){
    // This call is not remembered, so it runs again on each recomposition and always matches the
    // current isFailed.
    val uiState = createUiState(state.isFailed)

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The logo takes 35 percent of the column's width, and the Start alignment keeps it at the
        // left edge.
        TextLogo(modifier = Modifier.fillMaxWidth(.35f))
        // Title and description are resource references, so stringResource resolves them here at
        // composition time.
        Text(stringResource(uiState.title), modifier = Modifier.padding(vertical = Dimens.verticalPadding), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        Text(stringResource(uiState.description), style = MaterialTheme.typography.bodyMedium)
        spacerDoubled()
        // The button's loadingState reads the same progressBarState that DefaultScreenUI gets, and
        // enabled is fixed to true.
        DefaultButton(
            text = stringResource(uiState.buttonText),
            onClick = {onTriggerEvent(uiState.buttonEvent)},
            loadingState = state.progressBarState,
            enabled = true
        )
        spacerDoubled()
    }
}

/**
 * Adds the shared screen frame around the content: the top bar, loading state and the uiComponents
 * flow for feedback.
 */
@Composable
fun PendingApplicationScreen(state: PendingApplicationState, onTriggerEvent: (ViewEvent) -> Unit, uiComponents: UiComponents, modifier: Modifier = Modifier){
    // The retry and the refresh button both send ListenForApplicationStatus.
    DefaultScreenUI(
        modifier = modifier,
        uiComponents = uiComponents,
        loadingState = state.progressBarState,
        onAction = {onTriggerEvent(ViewEvent.ListenForApplicationStatus)},
        topBar = {
            BackTopBar(
                onBack = {onTriggerEvent(ViewEvent.Exit)},
                vector = Icons.Filled.Close
            )
        },
    ){
        // The outer modifier is not passed down here, so the content starts from a fresh Modifier
        // and fills the frame's content area.
        PendingApplicationMainContent(state = state, onTriggerEvent = onTriggerEvent)
    }
}

/**
 * The opt-in is needed for the BackHandler from androidx.compose.ui.backhandler, which is marked
 * ExperimentalComposeUiApi.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PendingApplicationScreenRoute(viewModel: PendingApplicationViewModel, navigateTo: (Named) -> Unit, popUp: () -> Unit, modifier: Modifier = Modifier){
    // Collection pauses while the lifecycle is below STARTED, and reading state.value below
    // recomposes the screen on each new state.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // System back sends the same Exit as the close icon in the top bar.
    BackHandler {viewModel.onTriggerEvent(ViewEvent.Exit)}
    // Exit does not pop at once. It posts an exit dialog as a UI effect and hands popUp to it.
    // Only PopUp pops right away.
    ActionHandler(viewModel.requestFlow) { action ->
        when (action) {
            is RouteAction.Navigation.NavigateTo -> navigateTo(action.route)
            is RouteAction.Navigation.Exit -> viewModel.sendUiEffect { exitAppDialog(popUp) }
            is RouteAction.Navigation.PopUp -> popUp()
        }
    }
    // The screen shows the feedback the ViewModel sends, while ActionHandler above follows its
    // navigation requests.
    PendingApplicationScreen(
        state = state.value,
        onTriggerEvent = viewModel::onTriggerEvent,
        uiComponents = viewModel.uiEventFlow,
        modifier = modifier
    )
}

/**
 * Only isFailed picks the content. A failed application offers Close, which sends Exit.
 * Otherwise the button is Refresh, which sends ListenForApplicationStatus.
 */
fun createUiState(isFailed: Boolean): PendingApplicationContent{
    return if (isFailed){
        // Example: isFailed = true gives the failed texts and a Close button; its Exit reaches the
        // route, which shows the exit dialog instead of popping at once.
        PendingApplicationContent(
            title = StringResourceIds.applicationFailedTitle,
            description = StringResourceIds.applicationFailedDescription,
            buttonText = AuthStringKeys.close(),
            buttonEvent = ViewEvent.Exit
        )
    } else {
        // Example: isFailed = false gives the please-wait texts, and Refresh starts listening for
        // the application status again.
        PendingApplicationContent(
            title = AuthStringKeys.pleaseWait(),
            description = AuthStringKeys.applicationNotFoundByCriteria(),
            buttonText = AuthStringKeys.refreshStatus(),
            buttonEvent = ViewEvent.ListenForApplicationStatus
        )
    }
}
