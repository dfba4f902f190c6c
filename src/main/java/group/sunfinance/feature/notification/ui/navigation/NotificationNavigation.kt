/*
 * Two @Serializable routes: the inbox takes no arguments, and Detail carries the notification's
 * Long id as its route argument.
 */
package group.sunfinance.feature.notification.ui.navigation

import app.identity.Named
import kotlinx.serialization.Serializable

/**
 * The Notifications tab's destinations: the inbox and one notification's detail.
 */
sealed interface NotificationNavigation : Named {
    @Serializable
    data object Notifications : NotificationNavigation

    @Serializable
    data class Detail(val id: Long) : NotificationNavigation
}
