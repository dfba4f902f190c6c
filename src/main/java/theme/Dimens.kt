/*
 * Holds the app's fixed dp sizes in one object: seven scale values, then many aliases that each
 * copy one of them under a name that says where it is used.
 */
package theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The app's sizes. Everything is taken from one spacing scale built on a 16 dp step, so screens
 * that name a size differently still line up: the names say where a size is used, the scale says
 * how big it is.
 */
object Dimens {

    // The scale; the spacer composables use these directly.
    val spacingQuarter: Dp = 4.dp
    /**
     * Steps of the 16 dp default: 4 is a quarter, 8 a half and 12 three quarters, while 32, 48 and
     * 64 are two, three and four steps.
     */
    val spacingHalf: Dp = 8.dp
    val spacingThreeQuarters: Dp = 12.dp
    val spacingDefault: Dp = 16.dp
    val spacingDoubled: Dp = 32.dp
    val spacingTripled: Dp = 48.dp
    val spacingQuadruple: Dp = 64.dp

    // Small, medium and large steps for screens that pick a size by weight.
    val small: Dp = spacingHalf
    val medium: Dp = spacingDefault
    /**
     * 24 dp is one and a half steps, and it is the only value here not taken from the scale above;
     * spacingLarge copies it.
     */
    val large: Dp = 24.dp
    val smallSpacing: Dp = spacingQuarter
    val spacing: Dp = spacingHalf
    val itemSpacing: Dp = spacingHalf
    val itemPadding: Dp = spacingHalf
    val spacingMedium: Dp = spacingDefault
    val spacingLarge: Dp = large
    val spacingXLarge: Dp = spacingDoubled
    val defaultSpacing: Dp = spacingDefault
    val verticalSpacing: Dp = spacingDefault

    // Padding around whole screens and their main blocks.
    val padding: Dp = spacingDefault
    val defaultPadding: Dp = spacingDefault
    val paddingMedium: Dp = spacingDefault
    val screenPadding: Dp = spacingDefault
    val pagePadding: Dp = spacingDefault
    val contentPadding: Dp = spacingDefault
    val defaultMargin: Dp = spacingDefault
    val horizontalPadding: Dp = spacingDefault
    /**
     * Vertical padding is half a step, 8 dp, against 16 dp for horizontalPadding.
     */
    val verticalPadding: Dp = spacingHalf
    val topPadding: Dp = spacingDefault
    val bottomPadding: Dp = spacingDefault
    val topSpacing: Dp = spacingDoubled

    // Sections, cards and the snackbar.
    val sectionPadding: Dp = spacingDefault
    val sectionVerticalPadding: Dp = spacingDefault
    val contentVerticalPadding: Dp = spacingDefault
    val cardHorizontalPadding: Dp = spacingDefault
    val cardVerticalPadding: Dp = spacingHalf
    /**
     * Card content sits 12 dp from the top and bottom, more than the card's own 8 dp and less than
     * the 16 dp that sections use.
     */
    val cardContentVerticalPadding: Dp = spacingThreeQuarters
    val snackbarPadding: Dp = spacingDefault
}
