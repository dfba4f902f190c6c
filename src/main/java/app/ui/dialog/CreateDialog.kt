/*
 * Shows a modal dialog through CustomAlertDialog. The dialog is a card holding a bold title, a
 * description and a row of one or two buttons. No state is kept: every label, handler and the
 * presence of the second button come from the parameters on each recomposition. A null confirmText
 * or cancelText makes the matching button read its label from the localized string resources
 * instead. The buttons sit in a FlowRow, so on a narrow dialog they wrap onto a new line and stay
 * centered.
 */
package app.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import theme.defaultCardColors
import theme.outlinedButtonColors
import theme.Dimens
import app.resources.StringKeys
import app.resources.confirm
import app.resources.dismiss
import org.jetbrains.compose.resources.stringResource

/**
 * The first button always runs onDismiss and takes its label from confirmText. The second button
 * exists only when onCancel is non-null, and cancelText labels it. No button calls onConfirm; it
 * is only the handler for outside taps and back presses. For example, CreateDialog(title,
 * description, onDismiss = { visible = false }) shows one button labelled by the dismiss() string
 * key. An outside tap runs the same lambda, because onConfirm defaults to onDismiss.
 */
@Composable
fun CreateDialog(
    title: String,
    description: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    onCancel: (() -> Unit)? = null,
    onConfirm: () -> Unit = onDismiss,
    confirmText: String? = null,
    cancelText: String? = null,
) {
    // A dismiss request (outside tap / back) runs onConfirm, which falls back to onDismiss.
    CustomAlertDialog(
        modifier = modifier,
        onDismissRequest = onConfirm,
        content = {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = defaultCardColors(),
                content = {
                    Column(
                        modifier = Modifier.padding(Dimens.padding),
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Top,
                        content = {
                            Text(
                                text = title,
                                fontWeight = FontWeight.Bold,
                                color = AlertDialogDefaults.titleContentColor,
                            )
                            Text(
                                text = description,
                                modifier = Modifier.padding(top = Dimens.padding)
                            )
                            Spacer(Modifier.height(24.dp))

                            FlowRow(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.spacedBy(Dimens.spacing, Alignment.CenterVertically),
                                horizontalArrangement = Arrangement.spacedBy(Dimens.padding, Alignment.CenterHorizontally),
                                content = {
                                    val shape = MaterialTheme.shapes.small

                                    Button(
                                        onClick = onDismiss,
                                        shape = shape,
                                        colors = outlinedButtonColors(),
                                        border = ButtonDefaults.outlinedButtonBorder(true),
                                        content = {
                                            Text(
                                                text = if (confirmText != null) confirmText
                                                else stringResource(StringKeys.AuthStringKeys.dismiss()),
                                            )
                                        }
                                    )

                                    if (onCancel!=null) {
                                        // This button is composed only when onCancel is non-null,
                                        // and the smart cast lets onCancel be passed directly as
                                        // onClick. It shares the small theme shape with the first
                                        // button so their corners match. Its colors copy the
                                        // default text-button colors but swap in the secondary
                                        // container and onSecondary content, so it draws as a
                                        // filled button. When cancelText is null, its label falls
                                        // back to the string under the confirm() key.
                                        TextButton(
                                            onClick = onCancel,
                                            shape = shape,
                                            colors = ButtonDefaults.textButtonColors().copy(
                                                containerColor = MaterialTheme.colorScheme.secondary,
                                                contentColor = MaterialTheme.colorScheme.onSecondary
                                            ),
                                            content = {
                                                Text(
                                                    if (cancelText != null) cancelText
                                                    else stringResource(StringKeys.AuthStringKeys.confirm()),
                                                )
                                            }
                                        )
                                    }
                                }
                            )

                        }
                    )
                }
            )

        }
    )
}
