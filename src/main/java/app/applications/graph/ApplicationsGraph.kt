/*
 * Registers three destinations in a navigation graph: the applications list, which also opens from
 * a deep link, a detail screen and a summary screen. Each destination gets an ApplicationViewModel
 * from Koin, owned by the parent graph's back stack entry when there is one, so the three screens
 * can share one instance. On entering composition, each destination sends one event to that view
 * model and then renders its route composable. Detail and Summary are pushed onto the stack here,
 * while starting or resuming an application is left to the caller's lambdas.
 */
package app.applications.graph

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import app.applications.ApplicationItem
import app.applications.ApplicationViewModel
import app.ui.summary.ApplicationSummaryRoute
import app.identity.Named
import group.sunfinance.feature.application.ui.navigation.ApplicationNavigation
import org.koin.compose.currentKoinScope
import org.koin.compose.viewmodel.koinViewModel
import ui.applicationdetail.ApplicationDetailScreenRoute

/**
 * Both caller lambdas are passed through to the screens unchanged; the resume lambda receives a
 * String from the detail screen.
 */
fun NavGraphBuilder.applicationsGraph(
    navigator: NavHostController,
    navigateToNewApplication: () -> Unit,
    navigateToResumeApplication: (String) -> Unit,
) {
    composable<ApplicationNavigation.Applications>(
        deepLinks = listOf(navDeepLink {
            // Only the list has a deep link, built from the base URL plus /applications.
            uriPattern = "${Named.deepLinkBaseUrl()}/applications"
        }),
    ) { backStackEntry ->
        // The view model is scoped to the parent graph's entry when the destination has one
        val viewModel = koinViewModel<ApplicationViewModel>(
            viewModelStoreOwner = backStackEntry.destination.parent?.route?.let { route ->
                remember(backStackEntry) { navigator.getBackStackEntry(route) }
            } ?: checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            },
            scope = currentKoinScope(),
        )
        // Keyed on Unit, this runs once each time the destination enters composition, not on
        // recomposition, so returning from detail or summary triggers another load.
        LaunchedEffect(Unit) { viewModel.onTriggerEvent(ApplicationItem.LoadApplications) }
        ApplicationsScreenRoute(
            viewModel = viewModel,
            navigateToDetail = { id -> navigator.navigate(ApplicationNavigation.Detail(id)) },
            navigateToSummary = { navigator.navigate(ApplicationNavigation.Summary) },
            navigateToNewApplication = navigateToNewApplication,
        )
    }
    composable<ApplicationNavigation.Detail> { backStackEntry ->
        val viewModel = koinViewModel<ApplicationViewModel>(
            viewModelStoreOwner = backStackEntry.destination.parent?.route?.let { route ->
                remember(backStackEntry) { navigator.getBackStackEntry(route) }
            } ?: checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            },
            scope = currentKoinScope(),
        )
        // toRoute decodes the typed arguments saved with this entry, so the id is the one passed
        // to navigate(Detail(id)).
        val route = backStackEntry.toRoute<ApplicationNavigation.Detail>()
        // Keying on Unit is enough because each Detail entry has its own fixed id.
        LaunchedEffect(Unit) { viewModel.onTriggerEvent(ApplicationItem.OpenDetail(route.id)) }
        ApplicationDetailScreenRoute(
            id = route.id,
            viewModel = viewModel,
            navigateToResumeApplication = navigateToResumeApplication,
            popUp = { navigator.popBackStack() },
        )
    }
    composable<ApplicationNavigation.Summary> { backStackEntry ->
        val viewModel = koinViewModel<ApplicationViewModel>(
            viewModelStoreOwner = backStackEntry.destination.parent?.route?.let { route ->
                remember(backStackEntry) { navigator.getBackStackEntry(route) }
            } ?: checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            },
            scope = currentKoinScope(),
        )
        // Summary takes no arguments, so only the OpenSummary event is sent before rendering.
        LaunchedEffect(Unit) { viewModel.onTriggerEvent(ApplicationItem.OpenSummary) }
        ApplicationSummaryRoute(
            viewModel = viewModel,
            navigateUp = { navigator.popBackStack() },
        )
    }
}
