/*
 * Shows a full-screen, blocking error screen when app startup fails. It leaves two ways out: the
 * retry button, which calls the caller's onRetry, and the platform close-app button.
 * StartupErrorDialog sets up a window that cannot be dismissed. startupErrorContent fills that
 * window with an icon, a title, a message and the two buttons, stacked and centered.
 */
package app.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.resources.StringKeys
import app.resources.startupErrorMessage
import app.resources.startupErrorTitle
import app.resources.tryAgain
import org.jetbrains.compose.resources.stringResource
import app.ui.action.spacerDefault
import app.ui.action.spacerDoubled
import app.ui.button.DefaultButton
import app.platform.CloseAppButton
import theme.Dimens

@Composable
fun StartupErrorDialog(onRetry: () -> Unit) {
  // Back press and outside taps are turned off and the dismiss callback does nothing. The dialog
  // therefore goes away only when the caller stops composing it.
  Dialog(
    onDismissRequest = { /* Cannot be dismissed */ },
    properties =
      DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false,
      ),
  ) {
    startupErrorContent(onRetry)
  }
}

@Composable
private fun startupErrorContent(onRetry: () -> Unit) {
  // The opaque background fills the window so that the app UI behind the dialog is hidden.
  Box(
    modifier =
      Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background),
    contentAlignment = Alignment.Center,
  ) {
    Column(
      modifier = Modifier.fillMaxSize().padding(Dimens.defaultSpacing),
      horizontalAlignment = Alignment.CenterHorizontally,
      verticalArrangement = Arrangement.Center,
    ) {
      Icon(
        imageVector = Icons.Filled.ErrorOutline,
        contentDescription = "Error",
        modifier = Modifier.size(128.dp),
      )

      spacerDoubled()

      Text(
        text = stringResource(StringKeys.AuthStringKeys.startupErrorTitle()),
        style = MaterialTheme.typography.titleLarge,
        textAlign = TextAlign.Center,
      )

      spacerDefault()

      Text(
        text = stringResource(StringKeys.AuthStringKeys.startupErrorMessage()),
        style = MaterialTheme.typography.bodyLarge,
        textAlign = TextAlign.Center,
      )

      spacerDoubled()

      // onRetry is passed through unchanged, and the dialog does not hide itself when retry is
      // tapped.
      DefaultButton(
        stringResource(StringKeys.AuthStringKeys.tryAgain),
        onRetry,
      )

      spacerDefault()

      // The platform button handles closing the app itself, with no callback from this screen.
      CloseAppButton()
    }
  }
}
