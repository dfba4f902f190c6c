/*
 * Renders a text field that doubles as a searchable picker: typing filters the options by their
 * label, and clicking a menu item reports that option through onOptionSelect. The caller owns the
 * selection. This code keeps only the typed text, whether the menu is open, and an isFocused flag.
 * That flag means the user has typed since the last pick or clear, which differs from real
 * keyboard focus read through interactionSource. Typing always clears the caller's selection
 * first, and losing real focus with nothing selected discards the typed query.
 */
package app.ui.field

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> SearchableDropdown(
    label: String,
    options: List<T>,
    selectedOption: T?,
    onOptionSelect: (T?) -> Unit,
    optionToString: (T) -> String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isOptionEnabled: (T) -> Boolean = { true },
    itemContent: @Composable (T) -> Unit = { Text(optionToString(it)) },
) {
    // Keyed on options, so passing a different list resets the query to empty. The stored text is
    // shown only while typing; otherwise the label of selectedOption is displayed.
    var textFieldValueState by remember(options) {
        mutableStateOf(
            TextFieldValue(
                text = ""
            )
        )
    }
    var expanded by remember { mutableStateOf(false) }
    // Set only by onValueChange when the text really changes, and cleared by a pick, the clear
    // button or focus loss. It decides whether the field shows the query or the selected label.
    var isFocused by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }
    val focusManager = LocalFocusManager.current
    // Real focus, as reported by the text field through the shared interaction source.
    val isFocusedState = interactionSource.collectIsFocusedAsState()
    // Синхронизируем текст с выбранным значением
    LaunchedEffect(selectedOption) {
        // Skipped while typing, because typing itself calls onOptionSelect(null), and clearing
        // here would wipe the characters just entered.
        if (selectedOption == null && !isFocused) {
            textFieldValueState = TextFieldValue(text = "")
        }
    }
    LaunchedEffect(isFocusedState.value) {
        // On focus gain the caret moves to the end of the stored text, so after a pick it lands
        // after the label instead of at its start.
        if (isFocusedState.value) {
            textFieldValueState = textFieldValueState.copy(
                selection = TextRange(textFieldValueState.text.length)
            )
        } else {
            // On focus loss, typing mode ends and the menu closes. A query that never became a
            // selection is discarded, while a chosen option keeps showing its label.
            expanded = false
            isFocused = false
            if (selectedOption == null) {
                textFieldValueState = TextFieldValue(text = "")
            }
        }
    }
    // Example: with "Apple" selected and no typing, the field shows "Apple"; after typing "ap" it
    // shows "ap"; with nothing selected and no typing it is empty.
    val currentDisplayValue = when {
        isFocused -> textFieldValueState.text
        selectedOption != null -> optionToString(selectedOption)
        else -> ""
    }
    // Case-insensitive substring match; an empty query lists every option.
    // Only typed text filters: after a pick the stored text is the selected label, and reopening
    // the menu without typing lists every option again.
    val filteredOptions = remember(textFieldValueState.text, options, isFocused) {
        if (!isFocused || textFieldValueState.text.isEmpty()) {
            options
        } else {
            options.filter { option ->
                optionToString(option).contains(
                    textFieldValueState.text,
                    ignoreCase = true
                )
            }
        }
    }

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = {
            if (enabled) {
                // A disabled field ignores anchor taps, so the menu cannot open; typing is already
                // blocked by enabled on the text field.
                expanded = !expanded
            }
        },
        modifier = modifier,
    ) {
        // The shown value keeps the stored selection and composition but replaces the text with
        // currentDisplayValue.
        OutlinedTextField(
            value = textFieldValueState.copy(
                text = currentDisplayValue
            ),
            onValueChange = { newValue: TextFieldValue ->
                textFieldValueState = newValue
                // A tap that only moves the caret keeps the text: it is no typing, so the picked
                // option stays and opening the menu is left to the anchor's tap.
                if (newValue.text == currentDisplayValue) return@OutlinedTextField
                isFocused = true
                // При вводе текста всегда сбрасываем выбор
                if (selectedOption != null) {
                    // isFocused is set before this call so the selectedOption effect leaves the
                    // query alone. Example: with "Apple" selected, typing "x" gives "Applex",
                    // which differs from the shown label, so the selection is dropped and "Applex"
                    // filters the menu.
                    onOptionSelect(null)
                }
                expanded = true
            },
            modifier = Modifier
                .menuAnchor(
                    type = ExposedDropdownMenuAnchorType.PrimaryEditable
                )
                .fillMaxWidth()
                .focusRequester(focusRequester),
            enabled = enabled,
            readOnly = false,
            label = { Text(label) },
            leadingIcon = {
                if (currentDisplayValue.isNotEmpty()) {
                    // Shown only when something is displayed. One tap resets the query, the typing
                    // flag and the selection, drops focus and closes the menu.
                    IconButton(
                        onClick = {
                            textFieldValueState = TextFieldValue("")
                            isFocused = false
                            onOptionSelect(null)
                            focusManager.clearFocus()
                            expanded = false
                        }
                    ) {
                        Icon(
                            imageVector = Icons.Default.Clear,
                            contentDescription = null
                        )
                    }
                }
            },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
            },
            singleLine = true,
            interactionSource = interactionSource,
            colors = ExposedDropdownMenuDefaults.outlinedTextFieldColors(),
        )

        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false }
        ) {
            // Options rejected by isOptionEnabled stay listed but cannot be clicked.
            for (option in filteredOptions) {
                // A pick ends typing, stores the label with the caret at its start, closes the
                // menu and drops focus before reporting the option, so the field then shows the
                // caller's selection.
                DropdownMenuItem(
                    text = { itemContent(option) },
                    onClick = {
                        isFocused = false
                        textFieldValueState = TextFieldValue(
                            text = optionToString(option),
                            selection = TextRange.Zero,
                        )
                        expanded = false
                        focusManager.clearFocus()
                        onOptionSelect(option)
                    },
                    enabled = isOptionEnabled(option)
                )
            }
        }
    }
}
