/*
 * Provides two label-value layouts: DetailItem stacks a small label above its value in a
 * left-aligned column, while InfoRow places them side by side and centred, with a colon after the
 * label. Both add their vertical padding after the caller's modifier.
 */
package app.ui.text

import theme.Dimens
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

@Composable
fun DetailItem(label: String, value: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(vertical = Dimens.spacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The onSurfaceVariant colour keeps the label visually secondary to the value below it.
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Text(
            text = value,
            style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium),
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

@Composable
fun InfoRow(label: String, value: String, modifier: Modifier = Modifier) {
    // spacedBy with CenterHorizontally puts Dimens.spacing between the two texts and centres the
    // pair when the row is wider than its content.
    Row(
        modifier = modifier.padding(vertical = Dimens.verticalPadding),
        horizontalArrangement = Arrangement.spacedBy(Dimens.spacing, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label already ends in ": ", so the visible gap is that space plus Dimens.spacing.
        Text(
            text = "$label: ",
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Medium),
            textAlign = TextAlign.Center,
        )
        // SemiBold against the label's Medium is the only style difference between the two texts.
        Text(
            text = value,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
            textAlign = TextAlign.Center,
        )
    }
}
