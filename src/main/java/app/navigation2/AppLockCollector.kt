package app.navigation2

import androidx.navigation.NavHostController
import app.event.AppLockDisplayEvent
import app.serialization.navigateToPinEnter

internal class AppLockCollector(
    private val navController: NavHostController,
) : suspend (AppLockDisplayEvent) -> Unit {
    override suspend fun invoke(event: AppLockDisplayEvent) {
        // Skips navigating when an auth route is already active, so PIN entry isn't shown twice.
        if (!isAuthRouteActive(navController)) {
            navController.navigateToPinEnter()
        }
    }
}
