/*
 * Registers two typed destinations: a notifications list, also reachable by deep link, and a
 * detail screen keyed by a Long id. When a parent graph route exists, both screens take one
 * NotificationsViewModel scoped to the parent's back stack entry, so list and detail share state.
 * On entry the list sends Idle and the detail sends OpenDetail(id).
 */
package notifications.nav

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavDeepLinkDslBuilder
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import app.identity.Named
import group.sunfinance.feature.notification.ui.navigation.NotificationNavigation
import notification.detail.NotificationDetailScreenRoute
import notifications.ui.NotificationsRoute
import notifications.model.NotificationsEvent
import notifications.viewmodel.NotificationsViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Afegeix al graf la llista i el detall de notificacions.
 */
internal fun NavGraphBuilder.notificationsGraph(
    navigator: NavHostController,
) {
    composable<NotificationNavigation.Notifications>(
        deepLinks = listOf(navDeepLink { notificationsDeepLink(this) }),
    ) { backStackEntry ->
        // Arrel compartida amb el detall: una sola instància per sobreviure-hi.
        val parentRoute = backStackEntry.destination.parent?.route
        // Without a parent route the view model is scoped to this entry alone, so list and detail
        // would not share an instance. The remember keyed on backStackEntry avoids repeating the
        // back stack lookup on recomposition, and getBackStackEntry throws if the parent entry is
        // not on the back stack.
        val viewModel: NotificationsViewModel = if (parentRoute == null) {
            koinViewModel()
        } else {
            val parentEntry = remember(backStackEntry) { navigator.getBackStackEntry(parentRoute) }
            koinViewModel(viewModelStoreOwner = parentEntry)
        }
        // Keyed on Unit, so Idle is sent once when the screen enters composition and not on each
        // recomposition.
        LaunchedEffect(Unit) {
            viewModel.onTriggerEvent(NotificationsEvent.Idle)
        }
        NotificationsRoute(
            viewModel = viewModel,
            navigateToDetail = { id ->
                navigateToDetail(navigator, id)
            },
        )
    }
    composable<NotificationNavigation.Detail> { backStackEntry ->
        // Mateixa instància que la llista, presa de l'entrada del graf pare.
        val parentRoute = backStackEntry.destination.parent?.route
        val viewModel: NotificationsViewModel = if (parentRoute == null) {
            koinViewModel()
        } else {
            val parentEntry = remember(backStackEntry) { navigator.getBackStackEntry(parentRoute) }
            koinViewModel(viewModelStoreOwner = parentEntry)
        }
        val id: Long = backStackEntry.toRoute<NotificationNavigation.Detail>().id
        // Keyed on id, so a different id sends OpenDetail again for the same shared view model.
        LaunchedEffect(id) {
            viewModel.onTriggerEvent(NotificationsEvent.OpenDetail(id))
        }
        NotificationDetailScreenRoute(
            viewModel = viewModel,
            popUp = { navigateBack(navigator) },
        )
    }
}

private fun notificationsDeepLink(builder: NavDeepLinkDslBuilder) {
    // The pattern has no arguments, so the deep link can only open the list and never a detail.
    builder.uriPattern = "${Named.deepLinkBaseUrl()}/notifications"
}

private fun navigateToDetail(
    navigator: NavHostController,
    id: Long,
) {
    navigator.navigate(NotificationNavigation.Detail(id))
}

private fun navigateBack(navigator: NavHostController) {
    // The Boolean result of the pop is ignored.
    navigator.popBackStack()
}
