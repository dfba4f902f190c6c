package app.ui.field

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.resources.AppStrings
import app.resources.mobilePrefixString
import org.jetbrains.compose.resources.stringResource

/** The fixed parts of the mobile phone field, drawn in the field's muted colour. */
internal object FieldColors {

    /** The country code, shown before the number since the field holds only the local digits. */
    fun prefixText(): @Composable () -> Unit = {
        Text(
            text = stringResource(AppStrings.mobilePrefixString),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    /** The shape of a number, in the same groups as the field's mask, while the field is empty. */
    fun placeholderText(): @Composable () -> Unit = {
        Text(
            text = "XXX-XXX-XXX",
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
