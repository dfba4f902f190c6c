/*
 * Reacts to an app-lock event by opening PIN entry, unless the top back stack destination already
 * belongs to the auth flow. Sign-in and PIN entry match the destination itself, while PIN setup
 * matches any graph that contains it.
 */
package app.navigation2

import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import app.event.AppLockDisplayEvent
import app.pinsetup.PinRoute
import app.serialization.PinEnterRoute
import app.serialization.navigateToPinEnter
import group.sunfinance.feature.auth.ui.navigation.AgentAuth

internal class AppLockCollector(
    private val navController: NavHostController,
) : suspend (AppLockDisplayEvent) -> Unit {
    override suspend fun invoke(event: AppLockDisplayEvent) {
        if (!isAuthRouteActive(navController)) {
            navController.navigateToPinEnter()
        }
    }
}

/** Sign-in, PIN setup and PIN entry already ask for the agent, so a lock event adds nothing. */
internal fun isAuthRouteActive(navController: NavHostController): Boolean {
    // An empty back stack counts as outside the auth flow, so PIN entry opens.
    val destination = navController.currentBackStackEntry?.destination ?: return false
    return destination.hasRoute(AgentAuth::class) ||
        destination.hasRoute(PinEnterRoute::class) ||
        destination.hierarchy.any { it.hasRoute(PinRoute::class) }
}
