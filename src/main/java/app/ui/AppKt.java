/*
 * Root composable of the app. It renders AppHost with the setup from appSetup and the themed
 * content chain, and registers itself to run again when its restart scope is invalidated.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import host.AppHostKt;

import setup.AppSetupKt;

import kotlin.Unit;

public abstract class AppKt {
    public static final void App(Composer composer, int $changed) {
        Composer $composer = composer.startRestartGroup(971805088);
        // App takes no parameters, so any nonzero $changed counts as changed, and the low bit
        // forces a run; otherwise skipToGroupEnd keeps the previous output.
        if ($composer.shouldExecute($changed != 0, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(971805088, $changed, -1, "group.sunfinance.momani.sales.App (App.kt:15)");
            }
            AppHostKt.AppHost(AppSetupKt.appSetup(), ComposableSingletonsAppKt.instance.getThirdLambda(), $composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        // Null when the composer keeps no restart scope for this group; then no rerun callback is
        // registered.
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(((composer2, changed) -> {
                return recomposeApp($changed, (Composer) composer2, ((Integer) changed).intValue());
            }));
        }
    }

    // Runs App again when its restart scope is invalidated.
    private static final Unit recomposeApp(int $changed, Composer composer, int changed) {
        // OR-ing 1 sets the force bit, e.g. $changed 0 becomes 1, so the rerun passes a forced
        // flag to shouldExecute.
        App(composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }
}
