package app.upgrade.nav

import androidx.navigation.toRoute
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavController
import app.ui.dialog.AppUpdateDialog
import androidx.navigation.compose.composable
import group.sunfinance.core.ui.upgrade.navigation.AppUpgrade

fun NavGraphBuilder.addAppUpgradeGraph(navigator: NavController) {
    composable(AppUpgrade::class, emptyMap(), emptyList(), null, null, null, null, null) { backStackEntry ->
        val args = backStackEntry.toRoute<AppUpgrade>()
        // A forced upgrade shows the full screen with no dismiss callback; otherwise the dialog's
        // dismissal is passed to the navigator.
        if (args.force) {
            AppUpgradeScreen()
        } else {
            AppUpdateDialog(
                onDismissRequest = { navigator.popBackStack() }
            )
        }
    }
}
