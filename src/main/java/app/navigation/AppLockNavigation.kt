/*
 * Decides where the app goes once the PIN is set and navigates there. navigateAfterAppLockSetup
 * consumes the pending link state, then goes either straight to Main or to Main followed by the
 * link. Both paths clear the whole back stack first and reset the pending flag.
 */
package app.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import androidx.navigation.NavUri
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
    // The stored URL counts only while the flag is set, so a URL left over with the flag false is
    // dropped rather than opened.
    val link = pendingDeepLinkUrl.value?.takeIf { hasPendingDeepLink.value }
    // Cleared before navigating, so the same link cannot be opened a second time.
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
        // popUpTo(0) with inclusive clears the entire back stack before Main is added.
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
