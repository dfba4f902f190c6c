/*
 * Defines the four fixed tabs of the bottom bar as singletons, each pairing a route with outlined
 * and filled icons and a composable title. Titles are read in composition, so all but Home come
 * from string resources and follow the locale. Only Notifications sets customIcon, so it alone
 * draws a badged icon instead of the plain ones.
 */
package app.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.automirrored.outlined.List
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.resources.StringKeys
import app.resources.logout
import feature.notification.badge.NotificationIconWithBadge
import group.sunfinance.feature.application.ui.navigation.ApplicationNavigation
import group.sunfinance.feature.notification.ui.navigation.NotificationNavigation
import group.sunfinance.momani.sales.ui.navigation.Home as HomeRoute
import group.sunfinance.momani.sales.ui.navigation.Logout as LogoutRoute
import notifications.ui.NotificationStrings
import org.jetbrains.compose.resources.stringResource
import group.sunfinance.feature.application.resources.ApplicationStrings.applications
import group.sunfinance.feature.application.resources.StringResourceIds

/** The tabs of the main screen's bottom bar. */
sealed class BottomNavItem(
    override val route: Any,
    override val icon: ImageVector,
    override val selectedIcon: ImageVector,
    override val customIcon: (@Composable () -> Unit)? = null,
) : NavItem {

    /**
     * The title is fixed text rather than a resource, so it is not translated.
     */
    data object Home : BottomNavItem(HomeRoute, Icons.Outlined.Home, Icons.Filled.Home) {
        override val title: String
            @Composable get() = "Home"
    }

    /**
     * AutoMirrored icons are flipped in right-to-left layouts.
     */
    data object Applications : BottomNavItem(
        ApplicationNavigation.Applications,
        Icons.AutoMirrored.Outlined.List,
        Icons.AutoMirrored.Filled.List,
    ) {
        override val title: String
            @Composable get() = stringResource(StringResourceIds.applications)
    }

    // The icon carries the count of unread notifications.
    data object Notifications : BottomNavItem(
        NotificationNavigation.Notifications,
        Icons.Outlined.Notifications,
        Icons.Filled.Notifications,
        customIcon = { NotificationIconWithBadge() },
    ) {
        override val title: String
            @Composable get() = stringResource(NotificationStrings.notifications)
    }

    /**
     * Logout is a destination like the others: selecting it navigates to LogoutRoute.
     */
    data object Logout : BottomNavItem(LogoutRoute, Icons.AutoMirrored.Outlined.Logout, Icons.AutoMirrored.Filled.Logout) {
        override val title: String
            @Composable get() = stringResource(StringKeys.AuthStringKeys.logout())
    }
}
