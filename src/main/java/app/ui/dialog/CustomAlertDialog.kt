/*
 * Shows caller-supplied composable content in a modal window drawn as an elevated, themed card.
 * CustomAlertDialog opens the window, dialogCard draws the card with the caller's modifier, and
 * cardContent pads the content inside the card's column scope.
 */
package app.ui.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import theme.Dimens

@Composable
fun CustomAlertDialog(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    properties: DialogProperties = DialogProperties(),
    content: @Composable () -> Unit
) {
    // onDismissRequest only reports a back press or outside tap, depending on properties; the
    // dialog stays until the caller stops composing it.
    Dialog(onDismissRequest = onDismissRequest, properties = properties) {
        dialogCard(modifier, content)
    }
}

@Composable
private fun dialogCard(modifier: Modifier, content: @Composable () -> Unit) {
    // Disabled colours repeat the enabled ones, so the card looks the same in either state.
    Card(
        modifier = modifier,
        colors = CardColors(
            containerColor = MaterialTheme.colorScheme.background,
            contentColor = MaterialTheme.colorScheme.onBackground,
            disabledContainerColor = MaterialTheme.colorScheme.background,
            disabledContentColor = MaterialTheme.colorScheme.onBackground
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
    ) {
        cardContent(content)
    }
}

@Composable
private fun ColumnScope.cardContent(content: @Composable () -> Unit) {
    // Content sits Dimens.contentPadding in from every edge of the card and is anchored top-left.
    Box(
        modifier = Modifier.padding(Dimens.contentPadding),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
