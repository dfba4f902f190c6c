package app.upgrade.nav

import d1.A_2
import d1.o0
import d1.t0_2
import app.ui.dialog.AppUpdateDialog
import e1.s_2
import group.sunfinance.core.ui.upgrade.navigation.AppUpgrade

fun o0.addAppUpgradeGraph(navigator: t0_2) {
    s_2.a(this, AppUpgrade::class, emptyMap(), emptyList(), null, null, null, null, null) { backStackEntry ->
        val args = A_2.a(backStackEntry, AppUpgrade::class) as AppUpgrade
        // A forced upgrade shows the full screen with no dismiss callback; otherwise the dialog's
        // dismissal is passed to the navigator.
        if (args.force) {
            AppUpgradeScreen()
        } else {
            AppUpdateDialog(
                onDismissRequest = { navigator.P() }
            )
        }
    }
}
