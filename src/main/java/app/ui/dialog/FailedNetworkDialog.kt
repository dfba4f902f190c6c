/*
 * Shows a full-screen offline notice made of an image, a centred message and a retry button.
 * FailedNetworkDialog opens a platform dialog that can be closed by back press but not by tapping
 * outside. failedNetworkContent lays out the opaque screen and its centred column, and wires the
 * button to both callbacks.
 */
package app.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.jetbrains.compose.resources.stringResource
import app.resources.StringKeys
import app.resources.failedNetworkDialogMessage
import app.resources.noWifi
import app.resources.tryAgain
import theme.Dimens
import app.ui.action.spacerDoubled
import app.ui.button.DefaultButton
import org.jetbrains.compose.resources.painterResource

@Composable
fun FailedNetworkDialog(onDismissRequest: () -> Unit, onTryAgain: () -> Unit) {
    // usePlatformDefaultWidth = false lets fillMaxSize below span the whole window instead of the
    // platform's default dialog width.
    Dialog(
        onDismissRequest,
        DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        failedNetworkContent(onTryAgain, onDismissRequest)
    }
}

@Composable
private fun failedNetworkContent(
    onTryAgain: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // The opaque background covers the screen underneath, since this box fills the entire dialog.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(Dimens.contentPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(
                    StringKeys.DrawableIds.noWifi
                ),
                contentDescription = "No wifi"
            )
            spacerDoubled()
            // Unlike tryAgain below, this string key is obtained by calling
            // failedNetworkDialogMessage() rather than reading a property.
            val message = stringResource(StringKeys.AuthStringKeys.failedNetworkDialogMessage())
            Text(
                text = message,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium,
            )
            spacerDoubled()
            val tryAgainText = stringResource(StringKeys.AuthStringKeys.tryAgain)
            // onTryAgain runs before onDismissRequest, so the retry is requested while the caller
            // still treats the dialog as shown. Closing the dialog is left to the caller's
            // handling of onDismissRequest.
            DefaultButton(
                text = tryAgainText,
                onClick = {
                    onTryAgain()
                    onDismissRequest()
                }
            )
        }
    }
}
