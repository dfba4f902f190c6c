package app.upgrade

import androidx.navigation.toRoute
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavController
import androidx.navigation.compose.dialog
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.backhandler.BackHandler
import app.ui.dialog.AppUpdateDialog
import androidx.navigation.compose.composable
import app.upgrade.nav.AppUpgradeScreen
import group.sunfinance.core.ui.upgrade.navigation.AppUpgrade

/**
 * The upgrade destination of the root graph. Back on the forced page goes to [onBack] and never
 * leaves it.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun NavGraphBuilder.appUpgradeScreen(navigator: NavController, onBack: () -> Unit) {
    composable(AppUpgrade::class, emptyMap(), emptyList(), null, null, null, null, null) { backStackEntry ->
        val args = backStackEntry.toRoute<AppUpgrade>()
        // A forced upgrade shows the full screen with no dismiss callback; otherwise the dialog's
        // dismissal is passed to the navigator.
        if (args.isForced) {
            BackHandler(onBack = onBack)
            AppUpgradeScreen()
        } else {
            AppUpdateDialog(
                onDismiss = { navigator.popBackStack() }
            )
        }
    }
}

/**
 * The optional upgrade as a dialog destination of a nested graph; [onDismiss] closes it.
 */
fun NavGraphBuilder.appUpgradeDialog(onDismiss: () -> Unit) {
    dialog<AppUpgrade> {
        AppUpdateDialog(onDismiss = onDismiss)
    }
}
