/*
 * Exposes a composition local that defaults to the Activity hosting the current LocalContext,
 * reached by unwrapping ContextWrapper layers, or null when none is found.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public abstract class EvalDispatch {
    /**
     * The default is recomputed from the accessor scope whenever the local is read without a
     * provided value, so it tracks whatever LocalContext is current at that point.
     */
    private static final ProvidableCompositionLocal LocalActivity = CompositionLocalKt.compositionLocalWithComputedDefaultOf(
            scope -> findActivity((CompositionLocalAccessorScope) scope)
    );

    // Walks the ContextWrapper chain up to the hosting Activity; null when there is none.
    private static final Activity findActivity(CompositionLocalAccessorScope scope) {
        Context this_findActivity = scope.getCurrentValue(AndroidCompositionLocals_androidKt.getLocalContext());
        while (true) {
            // An Activity goes straight to the return, other wrappers are unwrapped one layer per
            // pass, and a non-wrapper context ends the walk as null.
            if (this_findActivity instanceof ContextWrapper) {
                if (!(this_findActivity instanceof Activity)) {
                    this_findActivity = ((ContextWrapper) this_findActivity).getBaseContext();
                    continue;
                }
            } else {
                this_findActivity = null;
            }
            return (Activity) this_findActivity;
        }
    }

    public static final ProvidableCompositionLocal getLocalActivity() {
        return LocalActivity;
    }
}
