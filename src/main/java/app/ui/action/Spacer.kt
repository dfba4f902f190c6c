/*
 * Square spacers in six fixed steps of the Dimens spacing scale. The caller's modifier comes first
 * and size is applied after it, so any padding in that modifier adds to the gap the spacer leaves.
 */
package app.ui.action

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.Dimens

// Six spacers that differ only in the Dimens size they apply. Each sets width and height alike, so
// the same spacer works between items of a Row and of a Column.

@Composable
fun spacerQuarter(modifier: Modifier = Modifier) {
    Spacer(modifier.size(Dimens.spacingQuarter))
}

@Composable
fun spacerHalf(modifier: Modifier = Modifier) {
    Spacer(modifier.size(Dimens.spacingHalf))
}

@Composable
fun spacerThreeQuarters(modifier: Modifier = Modifier) {
    Spacer(modifier.size(Dimens.spacingThreeQuarters))
}

@Composable
fun spacerDefault(modifier: Modifier = Modifier) {
    Spacer(modifier.size(Dimens.spacingDefault))
}

@Composable
fun spacerDoubled(modifier: Modifier = Modifier) {
    Spacer(modifier.size(Dimens.spacingDoubled))
}

@Composable
fun spacerTripled(modifier: Modifier = Modifier) {
    Spacer(modifier.size(Dimens.spacingTripled))
}
