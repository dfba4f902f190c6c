/*
 * Renders a fixed-length code entry made of square character boxes over an invisible
 * BasicTextField that holds the real text in a TextFieldState. Typing goes through a combined
 * max-length and allowed-character transformation, and every distinct text value is reported
 * through onCodeChange by a snapshot flow. External text and clipboard pastes write into the same
 * state and apply that transformation by hand. A single FocusRequester ties the field, the box
 * row, the Clear and Paste buttons and the first-composition effect together, so each of them
 * moves focus and the keyboard to the hidden field.
 */
package app.codeinput

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.then
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import app.pinenter.PinEnterIcons
import app.ui.button.IconTextButton
import app.pinenter.PinEnterDimens
import app.ui.modifier.inputFieldStyle
import app.ui.strings.ResStrings
import app.ui.strings.clear
import app.ui.strings.paste
import clipboard.getClipboardText
import core.ui.input.rememberAllowedInputCharTransformation
import kotlinx.coroutines.flow.distinctUntilChanged
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ui.text.rememberCharSizeDp

/**
 * Composable for entering a numeric or alphanumeric code.
 *
 * This component displays a fixed number of positions (length) where a user can enter a code.
 * The code can be entered via the keyboard or pasted from the clipboard, and cleared with a
 * separate button. The loading and error states are optional.
 *
 * @param length the number of characters required for the code.
 * @param allowedInputCharRegex regex used to filter the allowed input characters.
 * @param keyboardType type of keyboard to show.
 * @param onCodeChange callback triggered with the updated code string as the user types or pastes.
 * @param modifier modifier applied to the root layout; allows adjusting size, padding, or alignment.
 * @param state a [TextFieldState] holding the code.
 * @param text optional code text; when non-empty and different from the current code it replaces
 *             the code and requests focus.
 * @param contentType optional hint for autofill services about the input type.
 * @param isLoading shows a progress indicator over the code boxes when true.
 * @param errorText optional error message; when present it is displayed below the code in `bodySmall`.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
fun CodeInput(
    length: Int,
    allowedInputCharRegex: Regex,
    keyboardType: KeyboardType,
    onCodeChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    state: TextFieldState = rememberTextFieldState(),
    text: String? = null,
    contentType: ContentType? = null,
    isLoading: Boolean = false,
    errorText: StringResource? = null,
) {
    // Shared by the hidden field, the box row's click handler, both buttons and the effects, so
    // any of them can put focus back on the one real input.
    val focusRequester = remember { FocusRequester() }
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    // The collector below reads the latest callback through this state, so a new lambda from the
    // caller does not restart the flow.
    val currentOnCodeChange by rememberUpdatedState(onCodeChange)

    // Keyed on state only; snapshotFlow emits the current text when collection starts and again
    // after each change, and distinctUntilChanged drops repeats, so the caller sees the initial
    // code once and then only real changes.
    LaunchedEffect(state) {
        snapshotFlow { state.text.toString() }
            .distinctUntilChanged()
            .collect { code -> currentOnCodeChange(code) }
    }

    // Both transformations are remembered, and so is the combined one, so the field keeps a stable
    // transformation instance until length or the regex changes.
    val maxLengthTransformation = remember(length) { InputTransformation.maxLength(length) }
    val allowedCharsTransformation = rememberAllowedInputCharTransformation(allowedInputCharRegex)
    val combinedTransformation = remember(maxLengthTransformation, allowedCharsTransformation) {
        maxLengthTransformation.then(allowedCharsTransformation)
    }

    // Reruns only when text changes; null or empty text is ignored, so this path can set a code
    // but never clear it, and an equal value causes no edit or focus request.
    LaunchedEffect(text) {
        if (!text.isNullOrEmpty() && state.text.toString() != text) {
            state.edit {
                replace(0, this.length, text)
                // Edits made through state.edit do not pass through the field's
                // inputTransformation, so the same max-length and character filter is run here
                // inside the edit.
                with(combinedTransformation) { transformInput() }
            }
            focusRequester.requestFocus()
        }
    }


    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // The field fills the Box behind the boxes and draws nothing itself; it exists to own
            // focus, the IME connection and the text.
            BasicTextField(
                state = state,
                modifier = Modifier
                    .matchParentSize()
                    .then(
                        if (contentType != null) {
                            Modifier.semantics { this.contentType = contentType }
                        } else {
                            Modifier
                        }
                    )
                    .focusRequester(focusRequester)
                    .onFocusChanged { focusState ->
                        if (focusState.isFocused) {
                            // Showing the keyboard on every focus gain means each requestFocus
                            // call in this file also opens the keyboard, including the ones that
                            // do not call show() themselves.
                            softwareKeyboardController?.show()
                        }
                    },
                inputTransformation = combinedTransformation,
                lineLimits = TextFieldLineLimits.SingleLine,
                keyboardOptions = KeyboardOptions(
                    keyboardType = keyboardType,
                ),
                // The entered characters are drawn by the code boxes instead of the field itself.
                decorator = { },
            )

            // Drawn above the hidden field, so taps land here rather than on the field.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        state.edit {
                            // The cursor is forced to the end so new input always appends; the
                            // highlighted box is computed from the text length and assumes
                            // appending.
                            selection = TextRange(this.length)
                        }
                        focusRequester.requestFocus()
                        softwareKeyboardController?.show()
                    }
                    .padding(PinEnterDimens.contentPadding),
                horizontalArrangement = Arrangement.spacedBy(
                    PinEnterDimens.itemSpacing,
                    Alignment.CenterHorizontally,
                ),
                verticalArrangement = Arrangement.spacedBy(PinEnterDimens.itemSpacing)
            ) {
                val code = state.text
                val charStyle = MaterialTheme.typography.headlineMedium
                val maxCharSize = rememberCharSizeDp('8', charStyle)
                // Boxes are square and sized by the larger side of the glyph '8' in the headline
                // style; if it measured 18×32 dp, every box would be 32×32 dp.
                val boxSizeDp = maxOf(maxCharSize.width, maxCharSize.height)

                // One box per required character; with length 4 and code "12", boxes 0 and 1 show
                // '1' and '2', box 2 is focused because its index equals code.length, and box 3 is
                // empty. With all 4 entered, no index equals 4, so no box is focused.
                repeat(length) { index ->
                    CodeCharBox(
                        character = code.getOrNull(index),
                        size = boxSizeDp,
                        isFocused = index == code.length,
                        style = charStyle,
                    )
                }
            }

            // Declared last in the Box, so the indicator is drawn over the code boxes, centered.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                )
            }
        }

        errorText?.let { message ->
            Text(
                text = stringResource(message),
                modifier = Modifier
                    .padding(horizontal = PinEnterDimens.contentPadding),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = PinEnterDimens.contentPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Read here in composable scope because the onClick lambda below cannot read
            // composition locals.
            val clipboard = LocalClipboard.current
            IconTextButton(
                icon = PinEnterIcons.clear,
                text = stringResource(ResStrings.clear),
                onClick = {
                    state.clearText()
                    focusRequester.requestFocus()
                },
            )
            Spacer(modifier = Modifier.width(PinEnterDimens.itemSpacing))
            // A null clipboard becomes an empty string, so a missing or empty clip leaves the code
            // unchanged but still refocuses the field.
            IconTextButton(
                icon = PinEnterIcons.paste,
                text = stringResource(ResStrings.paste),
                onClick = {
                    val clip = clipboard.getClipboardText() ?: ""
                    if (clip.isNotEmpty()) {
                        state.edit {
                            // The whole current code is replaced rather than inserted at the
                            // cursor, and the combined transformation is applied inside the edit
                            // as with external text.
                            replace(0, this.length, clip.toString())
                            with(combinedTransformation) { transformInput() }
                        }
                    }
                    focusRequester.requestFocus()
                },
            )
        }

        // Runs once on first composition: it moves the cursor to the end, then focuses the field
        // and shows the keyboard, so the screen opens ready for typing.
        LaunchedEffect(Unit) {
            state.edit {
                selection = TextRange(this.length)
            }
            focusRequester.requestFocus()
            softwareKeyboardController?.show()
        }
    }
}

/**
 * Shows one code position as a fixed square cell; a null character renders as empty text, and the
 * focus, error and enabled flags are passed to inputFieldStyle.
 */
@Composable
private fun CodeCharBox(
    character: Char?,
    size: Dp,
    isFocused: Boolean,
    style: TextStyle,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    enabled: Boolean = true,
) {
    // Inner padding inside each cell; the cell's outer size is still fixed by size(size, size).
    val contentPadding = PaddingValues(PinEnterDimens.innerPadding)
    Box(
        modifier = modifier
            .inputFieldStyle(isFocused, isError, enabled, contentPadding = contentPadding)
            .size(size, size),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = character?.toString() ?: "",
            style = style,
        )
    }
}
