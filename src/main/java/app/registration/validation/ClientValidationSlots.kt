/*
 * Hands out the fixed composable pieces of a client validation form as lambdas that a form's slots
 * invoke: a note row with an info icon and the phone text, icons for the phone and badge slots, a
 * trailing national ID label, and a document-scanner icon. Each function builds a new lambda on
 * every call and keeps no state, so callers may call them as often as they like. String lookups
 * happen only when a lambda runs inside composition, because stringResource is composable.
 * cardContent's lambda has a ColumnScope receiver, so only a slot that offers that scope can hold
 * it.
 */
package app.registration.validation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.DocumentScanner
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.icons.IconSet
import app.icons.PhoneOutlined
import app.resources.StringKeys.AuthStringKeys
import app.resources.nationalId
import org.jetbrains.compose.resources.stringResource
import theme.Dimens
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneNumberMustBeValidDescription
import group.sunfinance.feature.application.resources.StringResourceIds

/** The fixed pieces of the client validation screen: its icons and the phone number's note. */
internal object ClientValidationSlots {

    /** The note under the phone field: the code goes to this number, so it must be the client's. */
    fun cardContent(): @Composable ColumnScope.() -> Unit = {
        Row(modifier = Modifier.padding(Dimens.screenPadding), verticalAlignment = Alignment.CenterVertically) {
            // The info icon has a null content description, so screen readers skip it and read
            // only the text beside it.
            Icon(imageVector = Icons.Outlined.Info, contentDescription = null)
            // Start padding uses the same screen padding as the row, so the text sits one padding
            // width from the icon.
            Text(
                text = stringResource(StringResourceIds.phoneNumberMustBeValidDescription),
                modifier = Modifier.padding(start = Dimens.screenPadding),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }

    // Decorative: the field's label says what it holds.
    fun phoneIcon(): @Composable () -> Unit = {
        Icon(imageVector = IconSet.PhoneOutlined, contentDescription = null)
    }

    /**
     * A badge icon with a null content description, so accessibility services skip it; the field
     * it sits in must be named by other content.
     */
    fun prefixSlot(): @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.Badge, contentDescription = null)
    }

    /** The national ID field has no label of its own: its name stands at its end. */
    fun suffixSlot(): @Composable () -> Unit = {
        Text(
            text = stringResource(AuthStringKeys.nationalId()),
            modifier = Modifier.padding(end = Dimens.screenPadding),
            style = MaterialTheme.typography.bodySmall,
        )
    }

    /** The top bar's action: scan the client's ID card instead of typing. */
    fun backIconContent(): @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.DocumentScanner, contentDescription = null)
    }
}
