/*
 * Shows one application's details and sends the user's actions back to the view model.
 * ApplicationDetailScreenRoute collects the view model's state and listens to its request flow,
 * where it pops the screen or navigates to resume. It passes the state down to
 * ApplicationDetailScreen, along with onTriggerEvent and sendUiEffect as callbacks. That screen
 * wraps the content in DefaultScreenUI with a top bar, and both its retry action and its refresh
 * button re-send OpenDetail with the same id. ApplicationDetailMainContent draws the selected
 * application and sends events upward as ApplicationItem values, imported here under the alias
 * ApplicationsEvent.
 */
package ui.applicationdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.application.Application2
import app.applications.ApplicationRequest
import app.applications.ApplicationViewModel
import app.applications.ApplicationsState
import app.applications.color
import app.applications.ApplicationItem as ApplicationsEvent
import app.camera.ui.Feedback
import app.platform.dialPhone
import app.platform.sendEmail
import app.resources.StringKeys.AuthStringKeys
import app.resources.cancel
import app.resources.email
import app.resources.imei
import group.sunfinance.feature.application.resources.StringResourceIds
import group.sunfinance.feature.application.resources.ApplicationStrings.applicationDetails
import group.sunfinance.feature.application.resources.ApplicationStrings.cancelDescription
import group.sunfinance.feature.application.resources.ApplicationStrings.cancelTitle
import group.sunfinance.feature.application.resources.ApplicationStrings.clientName
import group.sunfinance.feature.application.resources.ApplicationStrings.createdAt
import group.sunfinance.feature.application.resources.ApplicationStrings.device
import group.sunfinance.feature.application.resources.ApplicationStrings.lastUpdated
import group.sunfinance.feature.application.resources.ApplicationStrings.noApplicationFound
import group.sunfinance.feature.application.resources.ApplicationStrings.phone
import group.sunfinance.feature.application.resources.ApplicationStrings.reason
import group.sunfinance.feature.application.resources.ApplicationStrings.resume
import app.ui.action.ActionHandler
import app.ui.action.BackTopBar
import app.ui.action.DefaultScreenUI
import app.ui.action.spacerDefault
import app.ui.action.spacerHalf
import app.ui.button.CircleButton
import app.ui.button.DefaultButton
import app.ui.button.ErrorButton
import app.ui.components.UiComponents
import app.ui.slots.ContentSlots
import app.ui.text.DetailItem
import app.ui.text.splitCamelCaseUpper
import theme.Dimens
import app.date.DateFormatter
import org.jetbrains.compose.resources.stringResource

/**
 * Draws the fields of a nullable application in a scrollable column and turns the resume and
 * cancel buttons into events. When application is null, the column stays empty and the caller
 * decides what message to show.
 */
@Composable
fun ApplicationDetailMainContent(
    application: Application2?,
    onTriggerEvent: (ApplicationsEvent) -> Unit,
    setUiComponent: (() -> Feedback) -> Unit,
    modifier: Modifier = Modifier
) {
    // Both dialog strings are resolved here in composition because the Feedback.Dialog factory
    // below runs later inside setUiComponent, outside composition, where stringResource cannot be
    // called.
    val cancelTitle = stringResource(StringResourceIds.cancelTitle)
    val cancelMessage = stringResource(StringResourceIds.cancelDescription)
    // The scroll state is remembered so the scroll position survives recomposition; despite its
    // name it holds a ScrollState, not a coroutine scope.
    val scrollScope = rememberScrollState()

    // Modifier order matters: the vertical padding comes before verticalScroll, so it sits outside
    // the scrolling viewport, and the surface background is applied to the scrolled content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(vertical = Dimens.screenPadding)
            .verticalScroll(scrollScope)
            .background(color = MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The resume and cancel buttons further down are inside this null check too, so a missing
        // application shows no actions at all.
        if (application != null) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // A status chip whose fill comes from status.color() and whose label is drawn
                    // in white on top of it.
                    Surface(
                        shape = RoundedCornerShape(12.dp),
                        shadowElevation = 2.dp,
                        color = application.status.color()
                    ) {
                        Text(
                            text = application.status.label,
                            modifier = Modifier.padding(
                                horizontal = Dimens.itemSpacing,
                                vertical = Dimens.smallSpacing
                            ),
                            color = Color.White,
                            style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Medium)
                        )
                    }
                    spacerDefault()
                    // The raw statusDescription is passed through splitCamelCaseUpper before it is
                    // displayed next to the chip.
                    Text(
                        text = application.statusDescription.splitCamelCaseUpper(),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                // The spacer sits inside the let, so when statusReason is null there is no reason
                // row and no extra gap either.
                application.statusReason?.let {
                    spacerDefault()
                    DetailItem(stringResource(StringResourceIds.reason), it)
                }
                spacerHalf()

                // Device info with icon
                application.device?.let { deviceName ->
                    Text(
                        text = stringResource(StringResourceIds.device),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                        modifier = Modifier.padding(bottom = Dimens.itemSpacing)
                    )
                    // The phone icon and the device name sit on one centred row under the small
                    // device label.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Icons.Default.PhoneAndroid,
                            contentDescription = "Device Icon",
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                        spacerHalf()
                        Text(
                            text = deviceName,
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
                // Each optional field below is drawn only when it is non-null, so the list shrinks
                // to what the application actually has.
                spacerHalf()

                application.clientName?.let {
                    DetailItem(stringResource(StringResourceIds.clientName), it)
                }

                // SpaceBetween pushes the dial button to the trailing edge; the testTag gives UI
                // tests a stable handle on it.
                application.phoneNumber?.let { phone ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        DetailItem(stringResource(StringResourceIds.phone), phone)
                        // Tapping calls dialPhone with the same phone string that is displayed.
                        IconButton(
                            modifier = Modifier.testTag("detail_phone_button"),
                            onClick = { dialPhone(phone) },
                            content = { ContentSlots.getPhoneIcon() }
                        )
                    }
                }

                // The email label comes from AuthStringKeys rather than StringResourceIds, and
                // tapping the button passes the displayed address to sendEmail.
                application.email?.let { email ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        DetailItem(stringResource(AuthStringKeys.email()), email)
                        IconButton(
                            modifier = Modifier.testTag("detail_email_button"),
                            onClick = { sendEmail(email) },
                            content = { ContentSlots.getEmailIcon() }
                        )
                    }
                }

                application.imei?.let { imei ->
                    DetailItem(stringResource(AuthStringKeys.imei()), imei)
                }

                // The creation and update dates are not optional: they are always rendered through
                // DateFormatter whenever an application is present.
                DetailItem(stringResource(StringResourceIds.createdAt), DateFormatter.format(application.createdAt))
                DetailItem(stringResource(StringResourceIds.lastUpdated), DateFormatter.format(application.updatedAt))

                HorizontalDivider(modifier = Modifier.padding(vertical = Dimens.itemSpacing))
            }
            // isInProgress and isRetryable are checked separately, so both the resume and cancel
            // buttons can appear at once. They sit below the divider, outside the inner column.
            if (application.isInProgress) {
                spacerDefault()
                // Resume only sends SelectedApplication; the actual navigation happens in the
                // route when the view model emits a Selected command carrying an id.
                DefaultButton(
                    text = stringResource(StringResourceIds.resume),
                    onClick = {
                        onTriggerEvent(ApplicationsEvent.SelectedApplication)
                    }
                )
            }
            if (application.isRetryable) {
                spacerDefault()
                // Cancel never sends an event directly. It hands a dialog factory to
                // setUiComponent, and CancelApplication is sent only from the dialog's
                // confirmAction, so dismissing the dialog changes nothing.
                ErrorButton(text = stringResource(AuthStringKeys.cancel()),
                    onClick = {
                        setUiComponent {
                            Feedback.Dialog(
                                title = cancelTitle,
                                message = cancelMessage,
                                confirmAction = { onTriggerEvent(ApplicationsEvent.CancelApplication) },
                            )
                        }
                    })
            }
        }
    }
}

/**
 * Stateless UI for viewing and managing a single application's details.
 */
@Composable
fun ApplicationDetailScreen(
    id: String,
    state: ApplicationsState,
    uiComponents: UiComponents,
    onTriggerEvent: (ApplicationsEvent) -> Unit,
    setUiComponent: (() -> Feedback) -> Unit,
    modifier: Modifier = Modifier
) {
    // DefaultScreenUI receives the load status and the UI component flow. Its onAction re-sends
    // OpenDetail(id), the same event as the refresh button, so retrying reloads this application.
    DefaultScreenUI(
        modifier = modifier,
        uiComponents = uiComponents,
        loadingState = state.loadStatus,
        onAction = { onTriggerEvent(ApplicationsEvent.OpenDetail(id)) },
        topBar = {
            BackTopBar(
                enabled = state.loadStatus.isIdle(),
                title = stringResource(StringResourceIds.applicationDetails),
                onBack = { onTriggerEvent(ApplicationsEvent.Refresh) }
            ) {
                // The refresh button re-sends OpenDetail with the id this screen was opened with.
                CircleButton(
                    imageVector = Icons.Filled.Refresh,
                    onClick = { onTriggerEvent(ApplicationsEvent.OpenDetail(id)) }
                )
            }
        }
    ) {
        // The not-found text needs both conditions. With a null selection while loading, it stays
        // hidden, so it does not flash before the data arrives.
        if (state.selected == null && state.loadStatus.isIdle()) {
            spacerDefault()
            Text(
                text = stringResource(StringResourceIds.noApplicationFound),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
        }
        // The main content is called even when selected is null; in that case it draws nothing, so
        // only the message above is visible.
        ApplicationDetailMainContent(state.selected, onTriggerEvent, setUiComponent)
    }
}

/**
 * Bridge composable that collects state and handles side-effect navigation for application details.
 */
@Composable
fun ApplicationDetailScreenRoute(
    id: String,
    viewModel: ApplicationViewModel,
    navigateToResumeApplication: (String) -> Unit,
    popUp: () -> Unit
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new state recomposes the screen below.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Only leaving (Idle, Refresh) and resuming (Selected) are handled here; any other effect is
    // ignored on this screen.
    ActionHandler(viewModel.requestFlow) { request ->
        when (request) {
            ApplicationRequest.Command.Idle, ApplicationRequest.Command.Refresh -> popUp()
            is ApplicationRequest.Command.Selected -> navigateToResumeApplication(request.id)
            else -> Unit
        }
    }
    // The id is passed through so the screen's events refer to this application. uiEventFlow and
    // sendUiEffect link the screen's dialogs to the view model in both directions: the cancel
    // dialog is sent out through sendUiEffect and displayed from uiEventFlow.
    ApplicationDetailScreen(
        id = id,
        state = state,
        uiComponents = viewModel.uiEventFlow,
        onTriggerEvent = viewModel::onTriggerEvent,
        setUiComponent = viewModel::sendUiEffect,
    )
}
