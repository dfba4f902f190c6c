/*
 * Single cached composable lambda that renders App and skips when the composer reports nothing
 * changed; getLambda returns the same instance on every call.
 */
package app.ui;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

public final class ComposableSingletonsMainKt {
    public static final ComposableSingletonsMainKt instance = new ComposableSingletonsMainKt();
    private static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(1110912272, false, (Function2<Composer, Integer, Unit>) ($composer, $changed) -> {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1110912272, $changed, -1, "group.sunfinance.momani.sales.ComposableSingletons$MainKt.lambda$1110912272.<anonymous> (Main.kt:49)");
            }
            // $changed 0 reports nothing about change, so App's own shouldExecute check decides
            // whether it runs.
            AppKt.App($composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return Unit.INSTANCE;
        }
        $composer.skipToGroupEnd();
        return Unit.INSTANCE;
    });

    public final Function2 getLambda() {
        return lambda;
    }
}
