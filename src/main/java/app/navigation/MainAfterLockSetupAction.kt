/*
 * Binds the nav controller and the pending-deep-link flag into a no-argument callback that runs
 * navigateToMainAfterAppLockSetup.
 */
package app.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

private class MainAfterLockSetupAction(
    private val navController: NavHostController,
    private val hasPendingDeepLink: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        navigateToMainAfterAppLockSetup(navController, hasPendingDeepLink)
    }
}
