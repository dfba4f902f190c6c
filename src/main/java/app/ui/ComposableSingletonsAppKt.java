/*
 * Cached composable lambdas that nest the app's content in a fixed chain: theme, then a focus
 * requester provider, then the app container, then a permission gate using the default icon set,
 * then navigation. Each lambda asks the composer whether to run and emits trace events only while
 * tracing is active. When the composer declines, the lambda skips to its group end. getThirdLambda
 * hands out the outermost lambda, so callers receive the whole chain.
 */
package app.ui;

import kotlin.jvm.functions.Function2;

import icons.IconSet;

import app.navigation.AppNavigationKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import permission.WithPermissions;

import theme.AppThemeKt;

import focus.FocusCompositionLocalsKt;

import container.AppContainerKt;

import kotlin.Unit;

public final class ComposableSingletonsAppKt {
    public static final ComposableSingletonsAppKt instance = new ComposableSingletonsAppKt();
    /**
     * Outermost layer. It reads lambdaPos2105 only when composed, after class initialization has
     * assigned every field, so declaring the inner lambdas further down does not leave it null.
     */
    private static Function2 lambdaNeg725 = ComposableLambdaKt.composableLambdaInstance(-725196664, false, (Function2<Composer, Integer, Unit>) ($composer, $changed) -> {
        // ($changed & 3) != 2 is true unless the caller reports its inputs unchanged; e.g.
        // $changed 2 passes false and leaves the choice to the composer, while the low bit forces
        // a run.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-725196664, $changed, -1, "group.sunfinance.momani.sales.ComposableSingletons$AppKt.lambda$-725196664.<anonymous> (App.kt:16)");
            }
            // Only the content lambda is passed; the other three arguments are null.
            AppThemeKt.AppTheme(null, null, null, ComposableSingletonsAppKt.lambdaPos2105, $composer, 3072, 7);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return Unit.INSTANCE;
        }
        $composer.skipToGroupEnd();
        return Unit.INSTANCE;
    });
    private static Function2 lambdaPos2105 = ComposableLambdaKt.composableLambdaInstance(2105332496, false, (Function2<Composer, Integer, Unit>) ($composer, $changed) -> {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2105332496, $changed, -1, "group.sunfinance.momani.sales.ComposableSingletons$AppKt.lambda$2105332496.<anonymous> (App.kt:17)");
            }
            ProvidableCompositionLocal localFocusRequester = FocusCompositionLocalsKt.getFocusRequesterLocal();
            // Consumes the current focus requester value and provides it again under the same
            // local, so nested content sees the value present at this point.
            Object requesterLocal = $composer.consume(FocusCompositionLocalsKt.getFocusRequesterLocal());
            CompositionLocalKt.CompositionLocalProvider(localFocusRequester.provides(requesterLocal), ComposableSingletonsAppKt.lambdaPos2048, $composer, ProvidedValue.$stable | 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return Unit.INSTANCE;
        }
        $composer.skipToGroupEnd();
        return Unit.INSTANCE;
    });
    private static Function2 lambdaPos2048 = ComposableLambdaKt.composableLambdaInstance(2048452176, false, (Function2<Composer, Integer, Unit>) ($composer, $changed) -> {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2048452176, $changed, -1, "group.sunfinance.momani.sales.ComposableSingletons$AppKt.lambda$2048452176.<anonymous> (App.kt:20)");
            }
            // AppContainer gets a null first argument and the permission-gate layer as content.
            AppContainerKt.AppContainer(null, ComposableSingletonsAppKt.lambdaNeg423, $composer, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return Unit.INSTANCE;
        }
        $composer.skipToGroupEnd();
        return Unit.INSTANCE;
    });
    private static Function2 lambdaNeg423 = ComposableLambdaKt.composableLambdaInstance(-423034852, false, (Function2<Composer, Integer, Unit>) ($composer, $changed) -> {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-423034852, $changed, -1, "group.sunfinance.momani.sales.ComposableSingletons$AppKt.lambda$-423034852.<anonymous> (App.kt:21)");
            }
            // Gates its content on permissions, passing the default icon set and the navigation
            // layer; the two middle arguments are null.
            WithPermissions.gatePermissions(IconSet.instance.getDefault(), null, null, ComposableSingletonsAppKt.lambdaNeg2124, $composer, 3072, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return Unit.INSTANCE;
        }
        $composer.skipToGroupEnd();
        return Unit.INSTANCE;
    });
    private static Function2 lambdaNeg2124 = ComposableLambdaKt.composableLambdaInstance(-2124498548, false, (Function2<Composer, Integer, Unit>) ($composer, $changed) -> {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2124498548, $changed, -1, "group.sunfinance.momani.sales.ComposableSingletons$AppKt.lambda$-2124498548.<anonymous> (App.kt:24)");
            }
            // Innermost layer: navigation with both leading arguments null and $changed 0.
            AppNavigationKt.AppNavigation(null, null, $composer, 0, 3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return Unit.INSTANCE;
        }
        $composer.skipToGroupEnd();
        return Unit.INSTANCE;
    });

    /**
     * Returns the outermost layer despite the name; App passes it to AppHost.
     */
    public final Function2 getThirdLambda() {
        return lambdaNeg725;
    }
}
