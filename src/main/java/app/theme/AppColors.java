/*
 * Holds the app's color constants as packed Compose Color longs: a light set and a dark set of
 * scheme roles with matching names, plus a few standalone colors, all built once when the class
 * loads. Fields are private and reached only through static getters that return them unchanged, so
 * choosing between the light and dark value of a role is left to the caller. Several roles reuse
 * one literal, and each dark container pair takes the two literals of its light pair in swapped
 * order.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public abstract class AppColors {
    /**
     * Color(Long) reads the literal's low 32 bits as alpha, red, green and blue and stores them in
     * Color's packed long form, so a getter's result differs from the literal here and should be
     * passed on as a Color value rather than compared with these numbers.
     */
    private static final long primaryLight = ColorKt.Color(4288020735L);
    /**
     * The same literal is used for onSecondaryLight, onTertiaryLight, onErrorLight and white, so
     * those getters all return one value.
     */
    private static final long onPrimaryLight = ColorKt.Color(4294967295L);
    /**
     * This container pair comes back swapped in the dark set as onPrimaryContainerDark and
     * primaryContainerDark; the secondary, tertiary and error container pairs swap the same way,
     * so editing one side leaves its mirror unchanged.
     */
    private static final long primaryContainerLight = ColorKt.Color(4293975039L);
    private static final long onPrimaryContainerLight = ColorKt.Color(4283841393L);
    private static final long secondaryLight = ColorKt.Color(4294901922L);
    private static final long onSecondaryLight = ColorKt.Color(4294967295L);
    private static final long secondaryContainerLight = ColorKt.Color(4294957285L);
    private static final long onSecondaryContainerLight = ColorKt.Color(4285412174L);
    private static final long tertiaryLight = ColorKt.Color(4286599511L);
    private static final long onTertiaryLight = ColorKt.Color(4294967295L);
    private static final long tertiaryContainerLight = ColorKt.Color(4294957533L);
    private static final long onTertiaryContainerLight = ColorKt.Color(4284824128L);
    /**
     * red further down repeats this literal in a field of its own, so getRed and getErrorLight
     * agree only while both literals match.
     */
    private static final long errorLight = ColorKt.Color(4290386458L);
    private static final long onErrorLight = ColorKt.Color(4294967295L);
    private static final long errorContainerLight = ColorKt.Color(4294957782L);
    private static final long onErrorContainerLight = ColorKt.Color(4287823882L);
    /**
     * backgroundLight and surfaceLight share one literal, and onBackgroundLight and onSurfaceLight
     * share another.
     */
    private static final long backgroundLight = ColorKt.Color(4294965246L);
    private static final long onBackgroundLight = ColorKt.Color(4280162848L);
    private static final long surfaceLight = ColorKt.Color(4294965246L);
    private static final long onSurfaceLight = ColorKt.Color(4280162848L);
    private static final long surfaceVariantLight = ColorKt.Color(4293517291L);
    /**
     * This literal reappears as surfaceVariantDark and outlineVariantDark, while
     * outlineVariantLight's literal reappears as onSurfaceVariantDark.
     */
    private static final long onSurfaceVariantLight = ColorKt.Color(4283057486L);
    private static final long outlineLight = ColorKt.Color(4286346622L);
    private static final long outlineVariantLight = ColorKt.Color(4291609806L);
    /**
     * scrimLight and scrimDark share one literal, so both scrim getters return the same value.
     */
    private static final long scrimLight = ColorKt.Color(4278190080L);
    /**
     * inverseSurfaceLight's literal is reused for inverseOnSurfaceDark, and inversePrimaryLight's
     * for primaryDark.
     */
    private static final long inverseSurfaceLight = ColorKt.Color(4281544501L);
    private static final long inverseOnSurfaceLight = ColorKt.Color(4294373110L);
    private static final long inversePrimaryLight = ColorKt.Color(4292590073L);
    private static final long surfaceDimLight = ColorKt.Color(4292860127L);
    private static final long surfaceBrightLight = ColorKt.Color(4294965246L);
    private static final long surfaceContainerLowestLight = ColorKt.Color(4294967295L);
    private static final long surfaceContainerLowLight = ColorKt.Color(4294570489L);
    private static final long surfaceContainerLight = ColorKt.Color(4294241267L);
    private static final long surfaceContainerHighLight = ColorKt.Color(4293846766L);
    private static final long surfaceContainerHighestLight = ColorKt.Color(4293452008L);
    /**
     * The dark set starts here, listing the same roles in the same order with a Dark suffix.
     */
    private static final long primaryDark = ColorKt.Color(4292590073L);
    private static final long onPrimaryDark = ColorKt.Color(4282262616L);
    private static final long primaryContainerDark = ColorKt.Color(4283841393L);
    private static final long onPrimaryContainerDark = ColorKt.Color(4293975039L);
    private static final long secondaryDark = ColorKt.Color(4294947024L);
    private static final long onSecondaryDark = ColorKt.Color(4283637047L);
    private static final long secondaryContainerDark = ColorKt.Color(4285412174L);
    private static final long onSecondaryContainerDark = ColorKt.Color(4294957285L);
    private static final long tertiaryDark = ColorKt.Color(4294162366L);
    private static final long onTertiaryDark = ColorKt.Color(4283114795L);
    private static final long tertiaryContainerDark = ColorKt.Color(4284824128L);
    private static final long onTertiaryContainerDark = ColorKt.Color(4294957533L);
    private static final long errorDark = ColorKt.Color(4294948011L);
    private static final long onErrorDark = ColorKt.Color(4285071365L);
    private static final long errorContainerDark = ColorKt.Color(4287823882L);
    private static final long onErrorContainerDark = ColorKt.Color(4294957782L);
    /**
     * backgroundDark and surfaceDark share one literal.
     */
    private static final long backgroundDark = ColorKt.Color(4279570968L);
    /**
     * onBackgroundDark, onSurfaceDark and inverseSurfaceDark share one literal.
     */
    private static final long onBackgroundDark = ColorKt.Color(4293452008L);
    private static final long surfaceDark = ColorKt.Color(4279570968L);
    private static final long onSurfaceDark = ColorKt.Color(4293452008L);
    private static final long surfaceVariantDark = ColorKt.Color(4283057486L);
    private static final long onSurfaceVariantDark = ColorKt.Color(4291609806L);
    private static final long outlineDark = ColorKt.Color(4288056984L);
    private static final long outlineVariantDark = ColorKt.Color(4283057486L);
    private static final long scrimDark = ColorKt.Color(4278190080L);
    private static final long inverseSurfaceDark = ColorKt.Color(4293452008L);
    private static final long inverseOnSurfaceDark = ColorKt.Color(4281544501L);
    /**
     * Unlike inversePrimaryLight, this literal is not shared with any other field in the class.
     */
    private static final long inversePrimaryDark = ColorKt.Color(4285485706L);
    private static final long surfaceDimDark = ColorKt.Color(4279570968L);
    private static final long surfaceBrightDark = ColorKt.Color(4282136638L);
    private static final long surfaceContainerLowestDark = ColorKt.Color(4279242002L);
    private static final long surfaceContainerLowDark = ColorKt.Color(4280162848L);
    private static final long surfaceContainerDark = ColorKt.Color(4280426020L);
    private static final long surfaceContainerHighDark = ColorKt.Color(4281084206L);
    private static final long surfaceContainerHighestDark = ColorKt.Color(4281807673L);
    private static final long brandPurple = ColorKt.Color(4288020735L);
    private static final long brandPink = ColorKt.Color(4294901922L);
    /**
     * gray, darkGreen, lightRed and orange use literals that appear nowhere else in the class.
     */
    private static final long gray = ColorKt.Color(4286940549L);
    private static final long darkGreen = ColorKt.Color(4278210610L);
    private static final long red = ColorKt.Color(4290386458L);
    private static final long lightRed = ColorKt.Color(4293892762L);
    private static final long orange = ColorKt.Color(4294944000L);
    /**
     * Opaque white, the same color as the 4294967295 literals above (Color.White's getter has a
     * mangled name that Java cannot call).
     */
    private static final long white = ColorKt.Color(4294967295L);

    /**
     * The getters follow no particular order; each is a plain read of a final field, so repeated
     * calls return identical values.
     */
    public static final long getOnSecondaryContainerLight() {
        return onSecondaryContainerLight;
    }

    public static final long getOnSecondaryDark() {
        return onSecondaryDark;
    }

    public static final long getOnSecondaryLight() {
        return onSecondaryLight;
    }

    /**
     * Returns the same packed value as getOnPrimaryLight, getOnSecondaryLight, getOnTertiaryLight
     * and getOnErrorLight.
     */
    public static final long getWhite() {
        return white;
    }

    public static final long getOnSurfaceDark() {
        return onSurfaceDark;
    }

    public static final long getOnSurfaceLight() {
        return onSurfaceLight;
    }

    /**
     * Returns the same value as getOutlineVariantLight.
     */
    public static final long getOnSurfaceVariantDark() {
        return onSurfaceVariantDark;
    }

    public static final long getOnSurfaceVariantLight() {
        return onSurfaceVariantLight;
    }

    public static final long getOnTertiaryContainerDark() {
        return onTertiaryContainerDark;
    }

    public static final long getOnTertiaryContainerLight() {
        return onTertiaryContainerLight;
    }

    public static final long getOnTertiaryDark() {
        return onTertiaryDark;
    }

    public static final long getOnTertiaryLight() {
        return onTertiaryLight;
    }

    public static final long getOutlineDark() {
        return outlineDark;
    }

    public static final long getOutlineLight() {
        return outlineLight;
    }

    /**
     * Returns the same value as getSurfaceVariantDark and getOnSurfaceVariantLight.
     */
    public static final long getOutlineVariantDark() {
        return outlineVariantDark;
    }

    public static final long getOutlineVariantLight() {
        return outlineVariantLight;
    }

    public static final long getPrimaryContainerDark() {
        return primaryContainerDark;
    }

    public static final long getPrimaryContainerLight() {
        return primaryContainerLight;
    }

    public static final long getPrimaryDark() {
        return primaryDark;
    }

    public static final long getPrimaryLight() {
        return primaryLight;
    }

    public static final long getRed() {
        return red;
    }

    /**
     * Returns the same value as getScrimLight.
     */
    public static final long getScrimDark() {
        return scrimDark;
    }

    public static final long getScrimLight() {
        return scrimLight;
    }

    public static final long getSecondaryContainerDark() {
        return secondaryContainerDark;
    }

    public static final long getSecondaryContainerLight() {
        return secondaryContainerLight;
    }

    public static final long getSecondaryDark() {
        return secondaryDark;
    }

    /**
     * Returns the same value as getSurfaceDark.
     */
    public static final long getBackgroundDark() {
        return backgroundDark;
    }

    public static final long getSecondaryLight() {
        return secondaryLight;
    }

    /**
     * Returns the same value as getSurfaceLight.
     */
    public static final long getBackgroundLight() {
        return backgroundLight;
    }

    public static final long getDarkGreen() {
        return darkGreen;
    }

    public static final long getOrange() {
        return orange;
    }

    public static final long getSurfaceDark() {
        return surfaceDark;
    }

    public static final long getErrorContainerDark() {
        return errorContainerDark;
    }

    public static final long getSurfaceLight() {
        return surfaceLight;
    }

    public static final long getErrorContainerLight() {
        return errorContainerLight;
    }

    public static final long getSurfaceVariantDark() {
        return surfaceVariantDark;
    }

    public static final long getErrorDark() {
        return errorDark;
    }

    public static final long getSurfaceVariantLight() {
        return surfaceVariantLight;
    }

    public static final long getErrorLight() {
        return errorLight;
    }

    public static final long getTertiaryContainerDark() {
        return tertiaryContainerDark;
    }

    public static final long getGray() {
        return gray;
    }

    public static final long getTertiaryContainerLight() {
        return tertiaryContainerLight;
    }

    public static final long getLightRed() {
        return lightRed;
    }

    public static final long getTertiaryDark() {
        return tertiaryDark;
    }

    public static final long getInverseOnSurfaceDark() {
        return inverseOnSurfaceDark;
    }

    public static final long getTertiaryLight() {
        return tertiaryLight;
    }

    public static final long getInverseOnSurfaceLight() {
        return inverseOnSurfaceLight;
    }

    public static final long getInversePrimaryDark() {
        return inversePrimaryDark;
    }

    /**
     * Returns the same value as getPrimaryDark.
     */
    public static final long getInversePrimaryLight() {
        return inversePrimaryLight;
    }

    /**
     * Returns the same value as getOnSurfaceDark and getOnBackgroundDark.
     */
    public static final long getInverseSurfaceDark() {
        return inverseSurfaceDark;
    }

    public static final long getInverseSurfaceLight() {
        return inverseSurfaceLight;
    }

    public static final long getOnBackgroundDark() {
        return onBackgroundDark;
    }

    public static final long getOnBackgroundLight() {
        return onBackgroundLight;
    }

    public static final long getOnErrorContainerDark() {
        return onErrorContainerDark;
    }

    public static final long getOnErrorContainerLight() {
        return onErrorContainerLight;
    }

    public static final long getOnErrorDark() {
        return onErrorDark;
    }

    public static final long getOnErrorLight() {
        return onErrorLight;
    }

    /**
     * Returns the same value as getPrimaryContainerLight, following the container swap.
     */
    public static final long getOnPrimaryContainerDark() {
        return onPrimaryContainerDark;
    }

    public static final long getOnPrimaryContainerLight() {
        return onPrimaryContainerLight;
    }

    public static final long getOnPrimaryDark() {
        return onPrimaryDark;
    }

    public static final long getOnPrimaryLight() {
        return onPrimaryLight;
    }

    /**
     * Returns the same value as getSecondaryContainerLight, again by the container swap.
     */
    public static final long getOnSecondaryContainerDark() {
        return onSecondaryContainerDark;
    }
}
