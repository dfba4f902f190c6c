/*
 * Shows a confirmation dialog for logging out, with a title, a description and two buttons. Cancel
 * and any outside dismissal go straight to onDismiss. The logout button runs the injected
 * LogoutRepository in a coroutine tied to this composition. Only after that flow finishes, plus a
 * short pause, is onConfirm called.
 */
package app.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import authsession.LogoutRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import app.resources.StringKeys.AuthStringKeys
import app.resources.cancel
import app.resources.logout
import app.resources.logoutDialogDescription
import theme.outlinedButtonColors
import theme.Dimens

/**
 * The repository defaults to the instance Koin provides, and callers may pass another. The dialog
 * holds no visibility state of its own, so the caller decides when it stops being shown in
 * response to onDismiss or onConfirm.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun LogoutDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
    logoutRepository: LogoutRepository = koinInject(),
) {
    // This scope is cancelled when the composable leaves the composition. If the caller removes
    // the dialog while logout is still running, the coroutine stops and onConfirm is never
    // reached.
    val coroutineScope = rememberCoroutineScope()

    // A back press or a tap outside the dialog is reported through onDismiss only, and the dialog
    // stays on screen until the caller stops composing it.
    BasicAlertDialog(onDismissRequest = {
        onDismiss()
    }, modifier = modifier) {
        // The surface wraps its content, so the dialog sizes itself to the text and buttons and
        // uses the standard alert dialog elevation.
        Surface(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.large,
            tonalElevation = AlertDialogDefaults.TonalElevation,
        ) {
            Column(
                modifier = Modifier.padding(Dimens.padding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(AuthStringKeys.logout()),
                    color = AlertDialogDefaults.titleContentColor,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    stringResource(AuthStringKeys.logoutDialogDescription()),
                    modifier = Modifier.padding(top = Dimens.padding),
                )

                // A fixed 24 dp gap separates the text block from the button row.
                Spacer(Modifier.height(24.dp))

                // Buttons
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(
                        Dimens.padding,
                        Alignment.CenterHorizontally,
                    ),
                    verticalArrangement = Arrangement.spacedBy(
                        Dimens.spacing,
                        Alignment.CenterVertically,
                    ),
                ) {

                    // Cancel calls onDismiss directly without touching the repository, which is
                    // the same path as dismissing from outside.
                    Button(
                        onClick = onDismiss,
                        shape = MaterialTheme.shapes.small,
                        colors = outlinedButtonColors(),
                        border = ButtonDefaults.outlinedButtonBorder(true),
                        content = {
                            Text(
                                text = stringResource(AuthStringKeys.cancel()),
                            )
                        },
                    )

                    // Each tap launches a separate coroutine, so repeated taps before the dialog
                    // is removed start the logout flow more than once.
                    TextButton(
                        onClick = {
                            coroutineScope.launch {
                                // Collecting with an empty block discards every emitted value and
                                // suspends until the flow completes. If the flow throws, the
                                // exception ends this coroutine before onConfirm runs.
                                logoutRepository(Unit).collect { }

                                // Waits 100 milliseconds after the flow completes, before
                                // confirming.
                                delay(100)

                                // Reached only when the logout flow completes without error or
                                // cancellation and the pause has passed.
                                onConfirm()
                            }
                        },
                        shape =
                            MaterialTheme.shapes.small,
                        colors = ButtonDefaults.textButtonColors().copy(
                            containerColor = MaterialTheme.colorScheme.secondary,
                            contentColor = MaterialTheme.colorScheme.onSecondary,
                        ),
                        content =
                            {
                                Text(text = stringResource(AuthStringKeys.logout()))
                            },
                    )
                }
            }
        }
    }
}
