/*
 * Shows the notification icon with a numeric badge whose count comes from
 * NotificationBadgeViewModel. That view model is resolved through Koin unless a caller passes one
 * in.
 */
package feature.notification.badge

import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.icons.IconSet
import app.icons.NotificationOutlined
import feature.notification.viewmodel.NotificationBadgeViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun NotificationIconWithBadge(
    modifier: Modifier = Modifier,
    viewModel: NotificationBadgeViewModel = koinViewModel(),
) {
    // collectAsState subscribes to the count StateFlow, so every new count recomposes the badge.
    val count by viewModel.count.collectAsState()

    BadgedBox(
        modifier = modifier,
        badge = {
            if (count > 0) {
                Badge(
                    containerColor = MaterialTheme.colorScheme.secondary
                ) {
                    Text(
                        text = count.toString(),
                    )
                }
            }
        }
    ) {
        Icon(
            imageVector = IconSet.NotificationOutlined,
            contentDescription = "Notifications"
        )
    }
}
