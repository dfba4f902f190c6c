/*
 * Shows an error-coloured Material3 Snackbar with a close button and a warning icon, a title and a
 * message. The caller owns visibility: the bar is composed only while visible is true, and the
 * close button only reports onDismiss.
 */
package app.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import theme.Dimens

@Composable
fun ShowSnackbar(visible: Boolean, title: String, message: String, onDismiss: () -> Unit, modifier: Modifier = Modifier) {
    // Nothing is composed while visible is false, and the close button only calls onDismiss, so
    // the caller must set visible to false there to hide the bar.
    if (visible) {
        // zIndex(1f) draws the bar above siblings left at the default 0 in the same parent, and
        // imePadding lifts it clear of an open keyboard.
        val snackbarModifier = modifier
            .padding(Dimens.snackbarPadding)
            .zIndex(1f)
            .imePadding()
        // dismissAction puts the close button at the end of the bar, and the trailing lambda fills
        // the body.
        Snackbar(
            modifier = snackbarModifier,
            dismissAction = { snackbarCloseButton(onDismiss) },
            containerColor = MaterialTheme.colorScheme.error,
        ) {
            snackbarContent(title, message)
        }
    }
}

/**
 * Lowercase private composable that builds only the close button for the dismissAction slot.
 */
@Composable
private fun snackbarCloseButton(onDismiss: () -> Unit) {
    IconButton(onClick = { onDismiss() }) {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = null
        )
    }
}

/**
 * The Column wraps its height, and the icon-and-title row comes before the message, which the
 * weight further down depends on.
 */
@Composable
private fun snackbarContent(title: String, message: String) {
    Column(
        modifier = Modifier
            .padding(Dimens.contentPadding)
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The icon is padded twice, by this Box and by its own modifier, so it sits 2 ×
            // Dimens.contentPadding from its neighbours on each side.
            Box(
                modifier = Modifier
                    .padding(Dimens.contentPadding)
                    .align(Alignment.CenterVertically)
            ) {
                // "Snackbar Icon" is a fixed English label that screen readers announce.
                Icon(
                    imageVector = Icons.Default.Warning,
                    contentDescription = "Snackbar Icon",
                    modifier = Modifier.padding(Dimens.contentPadding)
                )
            }
            // CenterVertically here overrides the row's Top alignment, so the title lines up with
            // the icon.
            Box(modifier = Modifier.align(Alignment.CenterVertically)) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
        // A weight without fill measures the message after the title row and caps it at the height
        // left over, so a long message cannot push the title out.
        Box(
            modifier = Modifier
                .weight(1f, fill = false)
                .padding(horizontal = Dimens.contentPadding)
                .align(Alignment.Start)
        ) {
            // No maxLines is set, so the message wraps onto as many lines as the height left by
            // the weight allows.
            Text(
                text = message,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
