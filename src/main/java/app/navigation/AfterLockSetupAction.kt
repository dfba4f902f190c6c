/*
 * Wraps navigateAfterAppLockSetup as a no-argument callback, holding the nav controller and three
 * shared Compose states that it passes on every time it is invoked.
 */
package app.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

private class AfterLockSetupAction(
    private val navController: NavHostController,
    private val hasPendingDeepLink: MutableState<Boolean>,
    private val pendingDeepLinkUrl: MutableState<String?>,
    private val isInitialLaunch: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        navigateAfterAppLockSetup(navController, hasPendingDeepLink, pendingDeepLinkUrl, isInitialLaunch)
    }
}
