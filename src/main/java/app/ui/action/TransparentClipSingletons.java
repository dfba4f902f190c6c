/*
 * Holds three shared Compose content lambdas, each created once when the class loads and handed
 * out by a getter, so every caller reuses the same instance. Each lambda's body first asks the
 * composer whether to run. If it runs, it emits nothing and only brackets that empty body with
 * trace start and end calls while tracing is active. Otherwise it skips its group.
 */
package app.ui.action;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

public final class TransparentClipSingletons {
    public static final TransparentClipSingletons instance = new TransparentClipSingletons();
    /**
     * The integer key given here is the same one the matching body passes to traceEventStart,
     * which ties each trace event to its lambda.
     */
    private static kotlin.jvm.functions.Function2 ComposableLambda1 = ComposableLambdaKt.composableLambdaInstance(1419674769, false, (kotlin.jvm.functions.Function2) (obj, obj2) -> buildContentLambda1((Composer) obj, (Integer) obj2));
    private static kotlin.jvm.functions.Function2 ComposableLambda2 = ComposableLambdaKt.composableLambdaInstance(-294106206, false, (kotlin.jvm.functions.Function2) (obj, obj2) -> buildContentLambda2((Composer) obj, (Integer) obj2));
    private static kotlin.jvm.functions.Function2 ComposableLambda3 = ComposableLambdaKt.composableLambdaInstance(-116736468, false, (kotlin.jvm.functions.Function2) (obj, obj2) -> buildContentLambda3((Composer) obj, (Integer) obj2));

    private static final Unit buildContentLambda1(Composer composer, int i) {
        // The condition is false only when the low two bits of i equal 2: for example, i = 2 gives
        // 2 & 3 = 2, so the composer may skip with i & 1 = 0, while i = 3 gives 3 & 3 = 3, so the
        // body runs.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1419674769, i, -1, "group.sunfinance.core.ui.component.layout.ComposableSingletons$TransparentClipLayoutKt.lambda$1419674769.<anonymous> (TransparentClipLayout.kt:27)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When the body does not run, the group is still consumed so the composer's position
            // stays aligned with the groups that follow.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit buildContentLambda3(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-116736468, i, -1, "group.sunfinance.core.ui.component.layout.ComposableSingletons$TransparentClipLayoutKt.lambda$-116736468.<anonymous> (TransparentClipLayout.kt:29)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit buildContentLambda2(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-294106206, i, -1, "group.sunfinance.core.ui.component.layout.ComposableSingletons$TransparentClipLayoutKt.lambda$-294106206.<anonymous> (TransparentClipLayout.kt:28)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns its static field directly, so no lambda is rebuilt on a call.
     */
    public final kotlin.jvm.functions.Function2 getContentLambda3() {
        return ComposableLambda3;
    }

    public final kotlin.jvm.functions.Function2 getContentLambda2() {
        return ComposableLambda2;
    }

    public final kotlin.jvm.functions.Function2 getContentLambda1() {
        return ComposableLambda1;
    }
}
