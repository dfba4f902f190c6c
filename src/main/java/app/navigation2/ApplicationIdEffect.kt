package app.navigation2

import androidx.navigation.NavHostController
import repository.ApplicationIdentifierRepository
import co.touchlab.kermit.Logger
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

        navController.navigate(SharedNavigation.PendingApplication)
    }
}
