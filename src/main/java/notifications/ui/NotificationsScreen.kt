/*
 * Renders a notifications screen in Compose from a view model's state and sends every user action
 * back as a NotificationsEvent. NotificationsRoute collects the state, watches the view model's
 * request flow for navigation effects, and passes the state and the view model's onTriggerEvent
 * down to notificationsScreen. notificationsScreen wraps a top bar and a body in DefaultScreenUI.
 * The body shows either an empty placeholder or a lazy list of clickable rows. The top bar menu
 * exists only while the list has entries, and each of its actions sends its event and then closes
 * the menu.
 */
package notifications.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.SubtitlesOff
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.application.Notification
import app.date.DateFormatter
import org.jetbrains.compose.resources.stringResource
import app.ui.action.DefaultScreenUI
import app.ui.action.TopBarMenu
import app.ui.action.TopBarWithActions
import app.ui.action.ActionHandler
import app.ui.action.spacerDefault
import app.ui.action.spacerHalf
import theme.Dimens
import notifications.model.NotificationDetailState
import notifications.model.NotificationsEffect
import notifications.model.NotificationsEvent
import notifications.viewmodel.NotificationsViewModel
import app.ui.components.UiComponents

/**
 * Sends the same state and event callback to both the top bar and the body, so menu visibility and
 * list contents always come from one snapshot; the scaffold's action callback always sends Retry.
 */
@Composable
private fun notificationsScreen(
    state: NotificationDetailState,
    onTriggerEvent: (NotificationsEvent) -> Unit,
    components: UiComponents,
    modifier: Modifier = Modifier,
) {
    DefaultScreenUI(
        modifier = modifier,
        uiComponents = components,
        loadingState = state.loadingState,
        onAction = { onTriggerEvent(NotificationsEvent.Retry) },
        topBar = { appBarContent(state = state, onTriggerEvent = onTriggerEvent) },
        content = { mainContentSection(state, onTriggerEvent) },
    )
}


/**
 * Forwards to notificationsMainContent without a modifier, so the body always uses that function's
 * default.
 */
@Composable
private fun mainContentSection(
    state: NotificationDetailState,
    onTriggerEvent: (NotificationsEvent) -> Unit,
) {
    notificationsMainContent(
        state = state,
        onTriggerEvent = onTriggerEvent,
    )
}

/**
 * Chooses between the empty placeholder and the list based only on whether state.notifications is
 * empty; loading is handled by DefaultScreenUI through loadingState.
 */
@Composable
private fun notificationsMainContent(
    state: NotificationDetailState,
    onTriggerEvent: (NotificationsEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // This is the same emptiness test appBarContent uses, so when the placeholder is shown
            // the top bar has no menu.
            if (state.notifications.isEmpty()) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The icon is tinted with the theme's primary color at 60% alpha, matching the
                    // dimming used for read rows.
                    Icon(
                        imageVector = Icons.Filled.SubtitlesOff,
                        contentDescription = "Empty notifications",
                        modifier = Modifier
                            .padding(bottom = Dimens.defaultMargin)
                            .size(64.dp),
                        tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.6f),
                    )
                    Text(
                        stringResource(NotificationStrings.noNotifications),
                        style = MaterialTheme.typography.bodyLarge
                    )

                }
            } else {

                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(vertical = Dimens.defaultMargin),
                ) {
                    // Each row's click sends NotificationClick with that row's id;
                    // NotificationsRoute navigates only if a NavigateToDetail effect comes back
                    // through the request flow.
                    items(state.notifications) { notification ->
                        notificationItem(
                            notification = notification,
                            onClick = {
                                onTriggerEvent(NotificationsEvent.NotificationClick(notification.id))
                            },
                        )
                        // The spacer and divider follow every row, including the last, so the list
                        // always ends with a divider.
                        spacerDefault()
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}

/**
 * Read state controls two things: the row alpha (0.6 when read, 1.0 when unread) and the title
 * weight (normal when read, bold when unread).
 */
@Composable
fun notificationItem(
    notification: Notification,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read notifications are shown dimmed
    val alpha = if (notification.read) 0.6f else 1.0f
    // The clickable covers the full-width column, so a tap anywhere on the title, date or message
    // triggers onClick.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .alpha(alpha),
    ) {
        spacerDefault()
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Because of weight(1.0f) the title takes only the width the date leaves free, so a
            // long title is cut to one ellipsized line and the date stays visible.
            Text(
                notification.title,
                modifier = Modifier.weight(1.0f),
                fontWeight = if (notification.read) FontWeight.Normal else FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleLarge,
            )
            spacerHalf()
            Text(
                DateFormatter.format(notification.createdAt),
                style = MaterialTheme.typography.labelMedium,
            )
        }
        spacerHalf()
        // The message body is cut at two lines with an ellipsis.
        Text(
            notification.message,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}

@Composable
private fun appBarContent(
    state: NotificationDetailState,
    onTriggerEvent: (NotificationsEvent) -> Unit,
) {
    // The actions slot is empty when there are no notifications, so neither menu entry can send an
    // event for an empty list.
    TopBarWithActions(
        title = stringResource(NotificationStrings.notifications),
        actions = {
            if (state.notifications.isNotEmpty()) {
                TopBarMenu { onDismiss ->
                    dropdownMenuContent(state, onTriggerEvent, onDismiss)
                }
            }
        },
    )
}

/**
 * Mark-all-as-read is offered only when at least one notification is unread; delete-all is offered
 * whenever the menu is shown.
 */
@Composable
private fun dropdownMenuContent(
    state: NotificationDetailState,
    onTriggerEvent: (NotificationsEvent) -> Unit,
    onDismiss: () -> Unit,
) {
    // Shown only while at least one notification is unread
    if (state.notifications.any { !it.read }) {
        DropdownMenuItem(
            text = { Text(stringResource(NotificationStrings.markAllAsRead)) },
            onClick = { dispatchAndDismiss(onTriggerEvent, onDismiss) },
            leadingIcon = { Icon(Icons.Filled.DoneAll, contentDescription = null) },
        )
    }
    DropdownMenuItem(
        text = { Text(stringResource(NotificationStrings.deleteAll)) },
        onClick = { dispatchSecondAndDismiss(onTriggerEvent, onDismiss) },
        leadingIcon = { Icon(Icons.Filled.Delete, contentDescription = null) },
    )
}

/**
 * Sends the event before closing the menu, so the action is dispatched even though the dismiss
 * removes the menu from composition.
 */
private fun dispatchAndDismiss(
    onTriggerEvent: (NotificationsEvent) -> Unit,
    onDismiss: () -> Unit,
) {
    onTriggerEvent(NotificationsEvent.MarkAllAsRead)
    onDismiss()
}

/**
 * Works like dispatchAndDismiss but sends DeleteAll.
 */
private fun dispatchSecondAndDismiss(
    onTriggerEvent: (NotificationsEvent) -> Unit,
    onDismiss: () -> Unit,
) {
    onTriggerEvent(NotificationsEvent.DeleteAll)
    onDismiss()
}





/**
 * Entry point that connects NotificationsViewModel to the stateless screen functions above;
 * navigation by id is delegated to the caller through navigateToDetail.
 */
@Composable
fun NotificationsRoute(
    viewModel: NotificationsViewModel,
    navigateToDetail: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collection is tied to the lifecycle, so state updates are collected only while the lifecycle
    // is at least STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Only NavigateToDetail effects are acted on here; any other effect from requestFlow is
    // ignored by this handler.
    ActionHandler(viewModel.requestFlow) { effect ->
        if (effect is NotificationsEffect.Navigation.NavigateToDetail) {
            navigateToDetail(effect.id)
        }
    }

    // The view model's uiEventFlow is passed to DefaultScreenUI as its UiComponents.
    notificationsScreen(
        state = state,
        onTriggerEvent = viewModel::onTriggerEvent,
        components = viewModel.uiEventFlow,
        modifier = modifier,
    )
}
