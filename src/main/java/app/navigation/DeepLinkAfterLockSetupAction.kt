/*
 * Adapts navigateFromDeepLinkAfterAppLockSetup to a callback that takes the deep link URL, with
 * the nav controller and pending-link flag fixed when the object is built.
 */
package app.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

private class DeepLinkAfterLockSetupAction(
    private val navController: NavHostController,
    private val hasPendingDeepLink: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(deepLinkUrl: String) {
        navigateFromDeepLinkAfterAppLockSetup(navController, hasPendingDeepLink, deepLinkUrl)
    }
}
