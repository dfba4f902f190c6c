/*
 * Draws a labelled separator for lazy lists: a full-width row with a faint horizontal line on each
 * side of a caption, spaced vertically by the theme's padding.
 */
package app.ui.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import theme.Dimens

/**
 * Must be called from a lazy list item, because animateItem comes from LazyItemScope and animates
 * this row when it moves.
 */
@Composable
fun LazyItemScope.TextDivider(
    text: String,
    modifier: Modifier = Modifier
) {
    // The caller's modifier starts the chain, so whatever it sets is applied outside the width
    // fill, the vertical padding and the item animation added after it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = Dimens.verticalPadding)
            .animateItem(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both dividers take weight 1f, so they split the width left over after the text equally
        // and keep the label centred.
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.3f)
        )
        // Unweighted children are measured first, so the label takes its width plus padding and
        // the lines share the rest: in a 360 dp row with a 100 dp label, each line gets 130 dp.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = Dimens.horizontalPadding),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // Same 0.3f alpha as the left line, so the lines look fainter than the label.
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.3f)
        )
    }

}
