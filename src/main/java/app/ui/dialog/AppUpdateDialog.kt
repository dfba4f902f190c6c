/*
 * Shows a modal prompt offering an optional app update, with a title, a description and two
 * buttons. Tapping outside, pressing back and the dismiss button all call the caller's onDismiss,
 * so the caller decides whether the dialog stays visible. The upgrade button only opens the link
 * from Config.appUpgradeUrl through the platform URI handler and never calls onDismiss. The dialog
 * therefore stays on screen after the link opens unless the caller hides it.
 */
package app.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.config.Config
import app.resources.StringKeys
import app.resources.getNow
import app.resources.dismiss
import app.resources.optionalUpdateAppDescription
import app.resources.optionalUpdateAppTitle
import org.jetbrains.compose.resources.stringResource
import theme.outlinedButtonColors
import theme.Dimens

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun AppUpdateDialog(
  onDismiss: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // This is read here during composition because a composition local cannot be read inside the
  // non-composable onClick lambda below.
  val uriHandler = LocalUriHandler.current
  // onDismissRequest fires on back press or a tap outside and is the same callback as the dismiss
  // button, so every dismissal path behaves the same.
  BasicAlertDialog(
    onDismissRequest = onDismiss,
    modifier = modifier,
  ) {
    Surface(
      modifier = Modifier.wrapContentWidth().wrapContentHeight(),
      shape = MaterialTheme.shapes.large,
      tonalElevation = AlertDialogDefaults.TonalElevation,
    ) {
      Column(
        modifier = Modifier.padding(Dimens.defaultSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        Text(
          text = stringResource(StringKeys.AuthStringKeys.optionalUpdateAppTitle()),
          color = AlertDialogDefaults.titleContentColor,
          fontWeight = FontWeight.Bold,
        )

        Text(
          text = stringResource(StringKeys.AuthStringKeys.optionalUpdateAppDescription()),
          modifier = Modifier.padding(top = Dimens.defaultSpacing),
        )

        Spacer(modifier = Modifier.height(24.dp))

        // FlowRow moves the second button onto a new line when both don't fit the width. The
        // buttons stay centered, with the default spacing between them and the vertical spacing
        // between lines.
        FlowRow(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.spacedBy(Dimens.defaultSpacing, alignment = Alignment.CenterHorizontally),
          verticalArrangement = Arrangement.spacedBy(Dimens.verticalSpacing, alignment = Alignment.CenterVertically),
        ) {
          // The shape is read once so that both buttons use the same one.
          val buttonShape = MaterialTheme.shapes.small
          Button(
            onClick = onDismiss,
            shape = buttonShape,
            colors = outlinedButtonColors(),
            border = ButtonDefaults.outlinedButtonBorder(true),
          ) {
            Text(stringResource(StringKeys.AuthStringKeys.dismiss()))
          }

          TextButton(
            onClick = {
              uriHandler.openUri(Config.appUpgradeUrl.value)
            },
            shape = buttonShape,
            colors =
              ButtonDefaults.textButtonColors().copy(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary,
              ),
          ) {
            Text(stringResource(StringKeys.AuthStringKeys.getNow()))
          }
        }
      }
    }
  }
}
