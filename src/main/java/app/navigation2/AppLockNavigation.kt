package app.navigation2

import androidx.compose.runtime.MutableState
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.NavUri
import app.pinsetup.PinRoute
import app.serialization.PinEnterRoute
import group.sunfinance.feature.auth.ui.navigation.AgentAuth
import group.sunfinance.momani.sales.ui.navigation.Main

/**
 * After the PIN is set: the screen of the link that started the sign-in when one is waiting,
 * otherwise Main. The launch counts as done either way.
 */
internal fun navigateAfterAppLockSetup(
    navController: NavHostController,
    hasPendingDeepLink: MutableState<Boolean>,
    pendingDeepLinkUrl: MutableState<String?>,
    isInitialLaunch: MutableState<Boolean>,
) {
    isInitialLaunch.value = false
    val link = pendingDeepLinkUrl.value?.takeIf { hasPendingDeepLink.value }
    pendingDeepLinkUrl.value = null
    if (link != null) {
        navigateFromDeepLinkAfterAppLockSetup(navController, hasPendingDeepLink, link)
    } else {
        navigateToMainAfterAppLockSetup(navController, hasPendingDeepLink)
    }
}

/** Main replaces the sign-in and lock screens, so Back cannot return to them. */
internal fun navigateToMainAfterAppLockSetup(
    navController: NavHostController,
    hasPendingDeepLink: MutableState<Boolean>,
) {
    hasPendingDeepLink.value = false
    navController.navigate(Main) {
        popUpTo(0) { inclusive = true }
        launchSingleTop = true
    }
}

/** The link opens on top of Main, so Back from its screen lands on Main. */
internal fun navigateFromDeepLinkAfterAppLockSetup(
    navController: NavHostController,
    hasPendingDeepLink: MutableState<Boolean>,
    deepLinkUrl: String,
) {
    navigateToMainAfterAppLockSetup(navController, hasPendingDeepLink)
    navController.navigate(NavUri(deepLinkUrl))
}

/** Sign-in, PIN setup and PIN entry already ask for the agent, so a lock event adds nothing. */
internal fun isAuthRouteActive(navController: NavHostController): Boolean {
    val destination = navController.currentBackStackEntry?.destination ?: return false
    return destination.hasRoute(AgentAuth::class) ||
        destination.hasRoute(PinEnterRoute::class) ||
        destination.hierarchy.any { it.hasRoute(PinRoute::class) }
}
