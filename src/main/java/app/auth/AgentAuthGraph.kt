/*
 * Registers the sign-in destination in the navigation graph: it takes the view model from Koin
 * with the shell's event handler, sends Start on every lifecycle start, and passes the navigation
 * callbacks through to the route.
 */
package app.auth

import agent.AgentAuthScreenRoute
import agent.login.AgentAuthEvent
import agent.login.AgentLoginVM
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import core.AppEvent
import group.sunfinance.feature.auth.ui.navigation.AgentAuth
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The sign-in screen. Its view model hands app events (log out, upgrade, signed in) to [onEvent];
 * each time the screen starts it routes on the stored session again.
 */
fun NavGraphBuilder.agentAuthGraph(
    navigateLoggedIn: () -> Unit,
    navigateToAppLockSetup: () -> Unit,
    navigateToAppUnlock: () -> Unit,
    navigateFromDeepLink: (String) -> Unit,
    navigateFromDeepLinkAfterAppLockSetup: (String) -> Unit,
    onEvent: (AppEvent) -> Unit,
    navigateToContactUs: () -> Unit,
) {
    composable<AgentAuth> {
        // parametersOf supplies onEvent as the view model's injected parameter; koinViewModel
        // keeps one instance per back-stack entry, so the parameter is used only when that
        // instance is first created.
        val viewModel = koinViewModel<AgentLoginVM> { parametersOf(onEvent) }
        // LifecycleStartEffect runs its block at every ON_START, so coming back from the
        // background or from another screen sends Start again; the stop callback does nothing.
        LifecycleStartEffect(viewModel) {
            viewModel.onTriggerEvent(AgentAuthEvent.Start)
            onStopOrDispose {}
        }
        AgentAuthScreenRoute(
            viewModel = viewModel,
            navigateLoggedIn = navigateLoggedIn,
            navigateToAppLockSetup = navigateToAppLockSetup,
            navigateToAppUnlock = navigateToAppUnlock,
            navigateFromDeepLink = navigateFromDeepLink,
            navigateFromDeepLinkAfterAppLockSetup = navigateFromDeepLinkAfterAppLockSetup,
            navigateToContactUs = navigateToContactUs,
        )
    }
}
