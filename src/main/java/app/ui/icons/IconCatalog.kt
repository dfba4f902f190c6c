/*
 * Composable icon lambdas kept as vals of one object, so each is created once and the same
 * instance is passed on every use. EditableInput uses them as the field's leading icon and as
 * IconButton content.
 */
package app.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.icons.IconSet
import app.icons.PhoneOutlined

/** Icon content for the editable phone number input: its leading icon and its edit buttons. */
object IconCatalog {

    // Decorative: the field's label says what it holds.
    val leadingIcon: @Composable () -> Unit = {
        Icon(imageVector = IconSet.PhoneOutlined, contentDescription = null)
    }

    /**
     * The contentDescription gives the surrounding IconButton its spoken label. It is a fixed
     * English string.
     */
    val cancelIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.Cancel, contentDescription = "Cancel")
    }

    /**
     * Shown as the only trailing button while the field is read-only.
     */
    val editIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.Edit, contentDescription = "Edit")
    }
}
