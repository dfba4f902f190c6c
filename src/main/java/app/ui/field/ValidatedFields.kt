/*
 * Three single-line outlined fields that filter input and show the first validation message.
 * ValidatedOutlinedTextField drops input longer than maxLength and shows errors only after the
 * user's first accepted change. ValidatedOutlinedNumberField drops non-digit input, then passes
 * the rest to the text field, so both filters apply. EditableOutlinedNumberField applies both
 * filters itself, has no edited flag and shows errors only while isEditing. All three take value
 * from the caller and report changes through onValueChange, so a dropped change leaves the shown
 * text as it was.
 */
package app.ui.field

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import validation.Validator
import validation.findFailures

/**
 * An outlined text field that checks its value against [validators] and shows the message of the
 * first rule it fails under the field. Messages wait until the user has changed the value once, so
 * an empty form doesn't open full of errors. Input longer than [maxLength] is not taken, so the
 * field never holds a value its length rules would reject.
 */
@Composable
fun ValidatedOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    validators: Set<Validator> = emptySet(),
    maxLength: Int = Int.MAX_VALUE,
    enabled: Boolean = true,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // Saved across recreation. Once true it stays true, even if the caller later clears value.
    var edited by rememberSaveable { mutableStateOf(false) }
    // Recomputed from the current value on every recomposition. A null error hides the supporting
    // text and clears isError together.
    val error = if (edited) validators.findFailures(value).firstOrNull()?.errorMessage else null
    OutlinedTextField(
        value = value,
        onValueChange = {
            if (it.length <= maxLength) {
                // Rejected input neither marks the field edited nor reaches the caller. With
                // maxLength 4 and value "1234", typing "5" offers "12345", which is dropped, so
                // "1234" stays.
                edited = true
                onValueChange(it)
            }
        },
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        label = label,
        placeholder = placeholder,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        supportingText = error?.let { { Text(text = it, color = MaterialTheme.colorScheme.error) } },
        isError = error != null,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
    )
}

/**
 * [ValidatedOutlinedTextField] for digits only (a code, an IMEI): anything else typed or pasted is
 * not taken, and the keyboard opens on numbers.
 */
@Composable
fun ValidatedOutlinedNumberField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    validators: Set<Validator> = emptySet(),
    maxLength: Int = Int.MAX_VALUE,
    enabled: Boolean = true,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // The digit check runs first, then the inner length check. Pasting "12a" drops the whole
    // change rather than stripping the letter, and an empty string passes all, so the field can
    // still be cleared. leadingIcon, trailingIcon and visualTransformation are not forwarded, so
    // the inner defaults apply.
    ValidatedOutlinedTextField(
        value = value,
        onValueChange = { if (it.all(Char::isDigit)) onValueChange(it) },
        modifier = modifier,
        validators = validators,
        maxLength = maxLength,
        enabled = enabled,
        label = label,
        placeholder = placeholder,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
    )
}

/**
 * A digits-only field that is read-only until [isEditing]: the phone number on the verification
 * screen, shown as it is and changed only on request. While editing, [customErrors] are checked as
 * the user types and the first failure is shown; [cancelButton] and [trailingIcon] sit side by
 * side at the end of the field.
 */
@Composable
fun EditableOutlinedNumberField(
    value: String,
    maxLength: Int,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    customErrors: Set<Validator> = emptySet(),
    isEditing: Boolean = false,
    leadingIcon: (@Composable () -> Unit)? = null,
    cancelButton: @Composable () -> Unit = {},
    trailingIcon: @Composable () -> Unit = {},
) {
    // There is no edited flag here, so a failing value shows its error as soon as edit mode
    // starts. In read-only mode errors are hidden.
    val error = if (isEditing) customErrors.findFailures(value).firstOrNull()?.errorMessage else null
    // Both checks must hold at once. "" passes both, and with maxLength 3, "1234" or "12a" is
    // dropped whole.
    OutlinedTextField(
        value = value,
        onValueChange = {
            if (it.length <= maxLength && it.all(Char::isDigit)) onValueChange(it)
        },
        modifier = modifier,
        readOnly = !isEditing,
        leadingIcon = leadingIcon,
        trailingIcon = {
            Row {
                // cancelButton comes first, so it sits to the left of the save or edit button
                // inside the trailing slot.
                cancelButton()
                trailingIcon()
            }
        },
        supportingText = error?.let { { Text(text = it, color = MaterialTheme.colorScheme.error) } },
        isError = error != null,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
    )
}
