package app.navigation2

import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import app.deeplink.config.DeepLinkConfig
import repository.ApplicationIdentifierRepository
import co.touchlab.kermit.Logger
import group.sunfinance.feature.application.ui.navigation.ClientRegistrationNavigation
import group.sunfinance.feature.application.ui.navigation.SharedNavigation
import org.koin.core.scope.Scope

private class ApplicationIdEffect(
    private val deepLinkApplicationId: String?,
    private val appScope: Scope,
    private val navController: NavHostController,
) {
    suspend operator fun invoke() {
        // A null or empty id means no application came from a deep link, so nothing is saved or
        // navigated.
        if (deepLinkApplicationId.isNullOrEmpty()) return

        // The repository is resolved from the scope on each call, and the id is stored before
        // navigating.
        appScope.get<ApplicationIdentifierRepository>().store(deepLinkApplicationId)
        Logger.d(
            "Applied application identifier: $deepLinkApplicationId",
            tag = "ApplicationNav",
        )

        // Resume leaves the back stack, so going back from the pending screen doesn't resume again.
        navController.navigate(SharedNavigation.PendingApplication) {
            popUpTo<ClientRegistrationNavigation.Resume> { inclusive = true }
        }
    }
}

/**
 * The Resume(id) destination: stores the application's id, then opens the pending screen, which
 * waits for the application's state and opens the step it asks for. An application link
 * (`<base>/application/<id>`) opens it too, its last path segment being the id.
 */
fun NavGraphBuilder.resumeApplicationDestination(navController: NavHostController, appScope: Scope) {
    composable<ClientRegistrationNavigation.Resume>(
        deepLinks = listOf(navDeepLink { uriPattern = "${DeepLinkConfig.applicationPrefix}{id}" })
    ) { backStackEntry ->
        val id = backStackEntry.toRoute<ClientRegistrationNavigation.Resume>().id
        LaunchedEffect(id) { ApplicationIdEffect(id, appScope, navController)() }
    }
}
