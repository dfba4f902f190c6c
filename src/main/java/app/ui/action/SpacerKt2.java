package app.ui.action;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import theme.Dimens;

import kotlin.Unit;

/**
 * Six spacers that differ only in group key, trace name and the Dimens size they apply. All follow
 * the same restart-group steps.
 */
public abstract class SpacerKt2 {
    /**
     * Bit 0 of i2 set means the caller left modifier out, and Modifier.Companion is used
     * instead. Bits 1-2 of i say what the caller already knows about modifier. Bit 0 of i forces
     * the body to run.
     */
    public static final void spacerDefault(Modifier modifier, Composer composer, int i, int i2) {
        Modifier modifier2;
        // The group key must stay unique to this method and equal to the trace key below.
        // Otherwise stored composition state is matched to the wrong group.
        Composer composerStartRestartGroup = composer.startRestartGroup(-330172243);
        int i3 = i2 & 1;
        int dirty;
        // A defaulted modifier needs no comparison, so both state bits are set without calling
        // changed().
        if (i3 != 0) {
            dirty = i | 6;
        } else if ((i & 6) == 0) {
            dirty = (composerStartRestartGroup.changed(modifier) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        // The body may be skipped only when bits 0-1 equal 2, that is, no forced run and modifier
        // unchanged.
        if (composerStartRestartGroup.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            if (i3 != 0) {
                // The default is applied only after the skip check, so a skipped call never
                // touches it.
                modifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-330172243, dirty, -1, "group.sunfinance.core.ui.component.layout.SpacerDefault (Spacer.kt:24)");
            }
            SpacerKt.Spacer(SizeKt.size_3ABfNKs(modifier, Dimens.INSTANCE.getSpacingDefault()), composerStartRestartGroup, 0);
            // modifier is reassigned above, so the restart lambda captures this single-assignment
            // copy instead.
            modifier2 = modifier;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // The earlier output stays in place and the spacer is not emitted again.
            composerStartRestartGroup.skipToGroupEnd();
            modifier2 = modifier;
        }
        // This is null when nothing in the group can trigger a restart, and then no re-entry is
        // registered.
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            scopeUpdateScopeEndRestartGroup.updateScope((obj, obj2) -> updateSpacerDefault(modifier2, i, i2, (Composer) obj, (Integer) obj2));
        }
    }

    /**
     * Re-entry used on restart. Setting bit 0 with i | 1 forces the body to run instead of
     * skipping. i2 passes through unchanged, so a defaulted modifier stays defaulted.
     */
    private static final Unit updateSpacerDefault(Modifier modifier, int i, int i2, Composer composer, int i3) {
        spacerDefault(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * Same steps as spacerDefault, sized by getSpacingDoubled() under its own group key.
     */
    public static final void spacerDoubled(Modifier modifier, Composer composer, int i, int i2) {
        Modifier modifier2;
        Composer composerStartRestartGroup = composer.startRestartGroup(-1319697157);
        int i3 = i2 & 1;
        int dirty;
        if (i3 != 0) {
            dirty = i | 6;
        } else if ((i & 6) == 0) {
            dirty = (composerStartRestartGroup.changed(modifier) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if (composerStartRestartGroup.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            if (i3 != 0) {
                modifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1319697157, dirty, -1, "group.sunfinance.core.ui.component.layout.SpacerDoubled (Spacer.kt:29)");
            }
            SpacerKt.Spacer(SizeKt.size_3ABfNKs(modifier, Dimens.INSTANCE.getSpacingDoubled()), composerStartRestartGroup, 0);
            modifier2 = modifier;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composerStartRestartGroup.skipToGroupEnd();
            modifier2 = modifier;
        }
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            scopeUpdateScopeEndRestartGroup.updateScope((obj, obj2) -> updateSpacerDoubled(modifier2, i, i2, (Composer) obj, (Integer) obj2));
        }
    }

    /**
     * Restart entry for spacerDoubled. The forced bit makes the body run.
     */
    private static final Unit updateSpacerDoubled(Modifier modifier, int i, int i2, Composer composer, int i3) {
        spacerDoubled(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * Same steps as spacerDefault, sized by getSpacingHalf() under its own group key.
     */
    public static final void spacerHalf(Modifier modifier, Composer composer, int i, int i2) {
        Modifier modifier2;
        Composer composerStartRestartGroup = composer.startRestartGroup(-578102841);
        int i3 = i2 & 1;
        int dirty;
        if (i3 != 0) {
            dirty = i | 6;
        } else if ((i & 6) == 0) {
            dirty = (composerStartRestartGroup.changed(modifier) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if (composerStartRestartGroup.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            if (i3 != 0) {
                modifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-578102841, dirty, -1, "group.sunfinance.core.ui.component.layout.SpacerHalf (Spacer.kt:14)");
            }
            SpacerKt.Spacer(SizeKt.size_3ABfNKs(modifier, Dimens.INSTANCE.getSpacingHalf()), composerStartRestartGroup, 0);
            modifier2 = modifier;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composerStartRestartGroup.skipToGroupEnd();
            modifier2 = modifier;
        }
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            scopeUpdateScopeEndRestartGroup.updateScope((obj, obj2) -> updateSpacerHalf(modifier2, i, i2, (Composer) obj, (Integer) obj2));
        }
    }

    /**
     * Restart entry for spacerHalf. The forced bit makes the body run.
     */
    private static final Unit updateSpacerHalf(Modifier modifier, int i, int i2, Composer composer, int i3) {
        spacerHalf(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * Same steps as spacerDefault, sized by getSpacingQuarter() under its own group key.
     */
    public static final void spacerQuarter(Modifier modifier, Composer composer, int i, int i2) {
        Modifier modifier2;
        Composer composerStartRestartGroup = composer.startRestartGroup(-737500318);
        int i3 = i2 & 1;
        int dirty;
        if (i3 != 0) {
            dirty = i | 6;
        } else if ((i & 6) == 0) {
            dirty = (composerStartRestartGroup.changed(modifier) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if (composerStartRestartGroup.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            if (i3 != 0) {
                modifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-737500318, dirty, -1, "group.sunfinance.core.ui.component.layout.SpacerQuarter (Spacer.kt:9)");
            }
            SpacerKt.Spacer(SizeKt.size_3ABfNKs(modifier, Dimens.INSTANCE.getSpacingQuarter()), composerStartRestartGroup, 0);
            modifier2 = modifier;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composerStartRestartGroup.skipToGroupEnd();
            modifier2 = modifier;
        }
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            scopeUpdateScopeEndRestartGroup.updateScope((obj, obj2) -> updateSpacerQuarter(modifier2, i, i2, (Composer) obj, (Integer) obj2));
        }
    }

    /**
     * Restart entry for spacerQuarter. The forced bit makes the body run.
     */
    private static final Unit updateSpacerQuarter(Modifier modifier, int i, int i2, Composer composer, int i3) {
        spacerQuarter(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * Same steps as spacerDefault, sized by getSpacingThreeQuarters() under its own group key.
     */
    public static final void spacerThreeQuarters(Modifier modifier, Composer composer, int i, int i2) {
        Modifier modifier2;
        Composer composerStartRestartGroup = composer.startRestartGroup(1578330601);
        int i3 = i2 & 1;
        int dirty;
        if (i3 != 0) {
            dirty = i | 6;
        } else if ((i & 6) == 0) {
            dirty = (composerStartRestartGroup.changed(modifier) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if (composerStartRestartGroup.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            if (i3 != 0) {
                modifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1578330601, dirty, -1, "group.sunfinance.core.ui.component.layout.SpacerThreeQuarters (Spacer.kt:19)");
            }
            SpacerKt.Spacer(SizeKt.size_3ABfNKs(modifier, Dimens.INSTANCE.getSpacingThreeQuarters()), composerStartRestartGroup, 0);
            modifier2 = modifier;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composerStartRestartGroup.skipToGroupEnd();
            modifier2 = modifier;
        }
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            scopeUpdateScopeEndRestartGroup.updateScope((obj, obj2) -> updateSpacerThreeQuarters(modifier2, i, i2, (Composer) obj, (Integer) obj2));
        }
    }

    /**
     * Restart entry for spacerThreeQuarters. The forced bit makes the body run.
     */
    private static final Unit updateSpacerThreeQuarters(Modifier modifier, int i, int i2, Composer composer, int i3) {
        spacerThreeQuarters(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * Same steps as spacerDefault, sized by getSpacingTripled() under its own group key.
     */
    public static final void spacerTripled(Modifier modifier, Composer composer, int i, int i2) {
        Modifier modifier2;
        Composer composerStartRestartGroup = composer.startRestartGroup(984433160);
        int i3 = i2 & 1;
        int dirty;
        if (i3 != 0) {
            dirty = i | 6;
        } else if ((i & 6) == 0) {
            dirty = (composerStartRestartGroup.changed(modifier) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if (composerStartRestartGroup.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            if (i3 != 0) {
                modifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(984433160, dirty, -1, "group.sunfinance.core.ui.component.layout.SpacerTripled (Spacer.kt:34)");
            }
            SpacerKt.Spacer(SizeKt.size_3ABfNKs(modifier, Dimens.INSTANCE.getSpacingTripled()), composerStartRestartGroup, 0);
            modifier2 = modifier;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composerStartRestartGroup.skipToGroupEnd();
            modifier2 = modifier;
        }
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            scopeUpdateScopeEndRestartGroup.updateScope((obj, obj2) -> updateSpacerTripled(modifier2, i, i2, (Composer) obj, (Integer) obj2));
        }
    }

    /**
     * Restart entry for spacerTripled. The forced bit makes the body run.
     */
    private static final Unit updateSpacerTripled(Modifier modifier, int i, int i2, Composer composer, int i3) {
        spacerTripled(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }
}
