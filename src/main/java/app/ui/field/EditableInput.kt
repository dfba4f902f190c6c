/*
 * Adds view and edit modes to EditableOutlinedNumberField for one phone number. The caller owns
 * the value and the validators, and this function owns only the editing flag. In view mode the
 * trailing slot shows an edit button. In edit mode it shows cancel and save, and the field becomes
 * typeable and shows errors. Leaving edit mode is reported through onEditingChange(false) on
 * cancel, but through onSave alone on save.
 */
package app.ui.field

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.completeColor
import theme.Dimens
import app.ui.icons.IconCatalog
import validation.Validator
import validation.passesAll

/**
 * maxLength serves twice: the inner field drops longer input, and the save icon turns
 * completeColor when the length reaches exactly maxLength.
 */
@Composable
fun EditableInput(
    value: String,
    maxLength: Int,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    errors: Set<Validator> = emptySet(),
    onSave: () -> Unit = {},
    onValueChange: (String) -> Unit = {},
    onEditingChange: (Boolean) -> Unit = {}
) {
    // Seeded from enabled only on first composition and kept across recreation, so a later change
    // to enabled does not reset it.
    var editing by rememberSaveable { mutableStateOf(enabled) }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // editing flows into isEditing, which lifts the field's readOnly and turns on its error
        // display in one step.
        EditableOutlinedNumberField(
            value = value,
            maxLength = maxLength,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimens.pagePadding),
            customErrors = errors,
            isEditing = editing,
            leadingIcon = IconCatalog.leadingIcon,
            cancelButton = {
                if (editing) {
                    // Cancel leaves edit mode without checking errors or calling onSave, and does
                    // not change the value.
                    IconButton(
                        onClick = {
                            editing = false
                            onEditingChange(false)
                        },
                        content = IconCatalog.cancelIcon
                    )
                }
            },
            trailingIcon = {
                if (editing) {
                    // Save only takes effect when value passes every check in errors; otherwise
                    // the field stays in edit mode.
                    IconButton(
                        onClick = {
                            if (value.passesAll(errors)) {
                                // The flag is cleared before onSave runs, so the field is
                                // read-only again even if onSave changes value.
                                editing = false
                                // This path reports through onSave alone and does not call
                                // onEditingChange.
                                onSave()
                            }
                        },
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                    ) {
                        // With maxLength 9, the tint switches to completeColor at the ninth digit.
                        // It can never pass 9, because the inner field drops longer input.
                        Icon(
                            Icons.Outlined.CheckCircle,
                            contentDescription = "Save",
                            tint = if (value.length == maxLength) completeColor else LocalContentColor.current
                        )
                    }
                } else {
                    // Entering edit mode also needs value to pass every check in errors. A failing
                    // value keeps the field read-only, and the button does nothing.
                    IconButton(
                        onClick = {
                            if (value.passesAll(errors)) {
                                editing = true
                                // The local flag is set before the caller is told, so the field is
                                // editable on the same recomposition that onEditingChange may
                                // trigger.
                                onEditingChange(true)
                            }
                        },
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                        content = IconCatalog.editIcon
                    )
                }
            }
        )
    }
}
