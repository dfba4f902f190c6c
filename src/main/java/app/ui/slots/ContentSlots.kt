/*
 * Supplies two composable slots that each draw one filled Material icon, phone or e-mail, at
 * Icon's default size and tinted with the surrounding content colour, for placing inside buttons.
 */
package app.ui.slots

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** Icon content for the call and e-mail buttons of a client's contact details. */
object ContentSlots {

    // Decorative: the button around each icon carries the action.
    @Composable
    fun getPhoneIcon() {
        Icon(imageVector = Icons.Filled.Phone, contentDescription = null)
    }

    @Composable
    fun getEmailIcon() {
        Icon(imageVector = Icons.Filled.Email, contentDescription = null)
    }
}
