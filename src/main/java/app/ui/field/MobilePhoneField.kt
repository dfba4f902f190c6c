/*
 * Renders a phone input whose state is a bare digit string, shown through a ###-###-### mask.
 * isAcceptableInput gates every edit before the caller sees it, and formatPhoneNumber builds the
 * dashed form as plain text.
 */
package app.ui.field

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import app.theme.phoneFieldTag

@Composable
fun MobilePhoneField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    shape: Shape = MaterialTheme.shapes.small,
    leadingIcon: (@Composable () ->Unit)? = null
) {
    OutlinedTextField(
        value = TextFieldValue(
            text = value,
            selection = TextRange(value.length),
        ),
        onValueChange = {
            if (isAcceptableInput(it, value)) {
                // Only the digits are passed on, so the field emits digit strings only.
                onValueChange(it.text.filter(Char::isDigit))
            }
        },
        modifier = modifier.testTag(phoneFieldTag()),
        enabled = enabled,
        readOnly = readOnly,
        leadingIcon = leadingIcon,
        label = {
            if (label != null) {
                Text(label, style = MaterialTheme.typography.bodyMedium)
            }
        },
        prefix = FieldColors.prefixText(),
        placeholder = FieldColors.placeholderText(),
        visualTransformation = MaskVisualTransformation("###-###-###"),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Phone,
            imeAction = ImeAction.Next,
        ),
        shape = shape
    )
}

/**
 * Accepts an edit of at most 9 chars that does not start with '0' and whose digits differ from the
 * old value, or a cleared field. Typing only a non-digit is therefore rejected.
 */
private fun isAcceptableInput(
    newValue: TextFieldValue,
    oldValue: String,
) = (newValue.text.length <= 9
        && newValue.text.filter(Char::isDigit) != oldValue
        && newValue.text.isNotEmpty()
        && newValue.text[0] != '0')
        || newValue.text.isEmpty()

/**
 * Example: "1234567890" gives "123-456-789" plus the leftover "0", i.e. "123-456-7890". "12345"
 * gives "123-45".
 */
fun formatPhoneNumber(num: String) = num.take(9)
    .chunked(3)
    .joinToString(separator = "-")
    .let { groupOfThree -> "$groupOfThree${num.drop(9)}" }
