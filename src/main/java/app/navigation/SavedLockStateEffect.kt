/*
 * When a saved route exists, navigates to it as a URI with single-top launch, so an identical top
 * destination is not stacked twice; a null route does nothing.
 */
package app.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavUri
import androidx.navigation.navOptions

private class SavedLockStateEffect(
    private val savedRoute: String?,
    private val navController: NavHostController,
) {
    suspend operator fun invoke() {
        savedRoute?.let { route ->
            navController.navigate(NavUri(route), navOptions { launchSingleTop = true })
        }
    }
}
