/*
 * Draws a clickable back arrow from the app's own icon set, with an accessibility label taken from
 * string resources.
 */
package app.navigation

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import app.icons.ArrowLeftOutlined
import app.icons.IconSet
import app.resources.StringKeys
import app.resources.back
import org.jetbrains.compose.resources.stringResource

/** The back arrow of a top bar, read out as "Back". */
@Composable
fun NavigationIcon(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        // The label is loaded during composition, so it follows the current locale.
        Icon(imageVector = IconSet.ArrowLeftOutlined, contentDescription = stringResource(StringKeys.AuthStringKeys.back()))
    }
}
