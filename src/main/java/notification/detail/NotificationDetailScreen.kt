/*
 * Shows one notification's title, creation date and message, and connects that view to
 * NotificationsViewModel. The route collects the view model's state in a lifecycle-aware way and
 * wraps the screen in DefaultScreenUI with a loading state and a back top bar. Taps inside the
 * screen leave as NotificationsEvent values through viewModel::onTriggerEvent. Effects that arrive
 * on requestFlow come back to the route, which turns them into back navigation or a URI opened by
 * the platform handler.
 */
package notification.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.application.Notification
import app.ui.action.ActionHandler
import app.ui.action.DefaultScreenUI
import app.ui.action.TextBackTopBar
import app.ui.action.spacerDefault
import app.ui.action.spacerHalf
import app.ui.icons.AppIcons
import theme.Dimens
import app.date.DateFormatter
import notifications.model.NotificationDetailState
import notifications.model.NotificationsEffect
import notifications.model.NotificationsEvent
import notifications.viewmodel.NotificationsViewModel

/**
 * Stateless: it reads only the passed state and reports taps through events, so it needs no view
 * model reference.
 */
@Composable
fun NotificationDetailScreen(
    state: NotificationDetailState,
    events: (NotificationsEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    val notification = state.notification

    // Checking the local val lets Kotlin smart-cast it, so the branch below can read its fields
    // without null checks.
    if (notification != null) {
        // The caller's modifier comes first and so is outermost. Because padding follows
        // verticalScroll, the vertical padding sits inside the scrolled content and scrolls with
        // it.
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(vertical = Dimens.screenPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With weight(1f), the title takes whatever width the IconButton leaves. A long
                // title wraps instead of pushing the button out of the row.
                Text(
                    modifier = Modifier.weight(1f),
                    text = notification.title,
                    style = MaterialTheme.typography.headlineMedium,
                    fontWeight = FontWeight.Bold
                )

                // The button opens nothing itself; it only sends ViewDetailEvent with the id. A
                // link opens only if an OpenLink effect later reaches the route.
                IconButton(onClick = { events(NotificationsEvent.ViewDetailEvent(notification.id)) }) {
                    Icon(imageVector = AppIcons.openInNew, contentDescription = null)
                }
            }

            spacerHalf()

            Text(
                text = DateFormatter.format(notification.createdAt),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            spacerDefault()

            Text(
                text = notification.message,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyLarge
            )
        }
    } else {
        // Shown when the state holds no notification
        Text(
            text = "No notification selected",
            modifier = Modifier
                .fillMaxSize()
                .padding(Dimens.screenPadding),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

@Composable
fun NotificationDetailScreenRoute(
    viewModel: NotificationsViewModel,
    popUp: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The `by` delegate recomposes this route on each new state. Collection stops while the
    // lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Read here, during composition, so the effect lambda below can use the handler.
    val uriHandler = LocalUriHandler.current

    // Only the back and link effects are handled here; every other effect is ignored on this
    // screen.
    ActionHandler(viewModel.requestFlow) { action ->
        when (action) {
            is NotificationsEffect.Navigation.NavigateBackEffect -> {
                // This is the same popUp callback that the top bar's back button uses.
                popUp()
            }
            // The link opens through the app's own link handling, like a tapped push.
            is NotificationsEffect.Navigation.OpenLink -> uriHandler.openUri(action.link)
            else -> {}
        }
    }

    DefaultScreenUI(
        modifier = modifier,
        uiComponents = viewModel.uiEventFlow,
        loadingState = state.loadingState,
        topBar = {
            TextBackTopBar(popUp)
        },
    ) {
        // The outer modifier is applied to DefaultScreenUI, so the screen's own modifier keeps its
        // default.
        NotificationDetailScreen(
            state,
            viewModel::onTriggerEvent
        )
    }
}
