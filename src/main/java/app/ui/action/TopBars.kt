/*
 * Top bars built from Material3's CenterAlignedTopAppBar inside a Surface. SearchTopBar holds a
 * focused text field and a close button; its filter keeps any Unicode letter, so "é1 ж" passes
 * unchanged. TextBackTopBar and BackTopBar both delegate to TopBarWithActions and differ only in
 * the navigation slot they pass: an icon-and-label row or a CircleButton. TopBarMenu is an
 * overflow button whose dropdown callers fill. Only the menu's open flag is state held here; the
 * query text and the back and close actions belong to the caller through callbacks, so the field
 * shows filtered text only if the caller stores what onQueryChange reports.
 */
package app.ui.action

import app.icons.ArrowLeftOutlined
import app.icons.IconSet
import org.jetbrains.compose.resources.stringResource
import app.resources.StringKeys
import app.resources.back
import app.ui.button.CircleButton
import theme.Dimens
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import focus.focusRequesterLocal

/**
 * Search bar whose text field can hold only letters, digits and whitespace. Pasting "a-b!" reports
 * "ab" to onQueryChange. Done on the keyboard clears focus and leaves the query unchanged.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchTopBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
    elevation: Dp = 0.dp
) {
    // The requester comes from a composition local rather than remember, so every bar composed
    // under the same provider shares one requester.
    val focusRequester = focusRequesterLocal.current
    // The focus manager lets the Done action clear focus from the field.
    val focusManager = LocalFocusManager.current

    // Runs once when the bar enters composition, so the field takes focus as soon as search opens.
    // It uses the requester from focusRequesterLocal, which must be the one attached to the
    // TextField below.
    LaunchedEffect(Unit) {
        // The effect runs after the first composition is applied, by which time the TextField's
        // focusRequester modifier is attached; Compose's requestFocus fails on a requester that no
        // node uses.
        focusRequester.requestFocus()
    }

    // The elevation parameter only sets the bottom corner radius, so 16.dp rounds both bottom
    // corners by 16dp and 0.dp keeps them square. The shadow is always 6.dp.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(bottomStart = elevation, bottomEnd = elevation),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 6.dp
    ) {
        // Zero insets stop the app bar from adding status-bar padding, so the vertical padding
        // modifier alone sets the bar's height.
        CenterAlignedTopAppBar(
            title = {
                TextField(
                    value = query,
                    onValueChange = { newValue ->
                        // Keep only letters, digits and whitespace
                        val filtered = newValue.filter { it.isLetterOrDigit() || it.isWhitespace() }
                        onQueryChange(filtered)
                    },
                    modifier = Modifier.focusRequester(focusRequester),
                    placeholder = {
                        Icon(imageVector = Icons.Default.Search, contentDescription = null)
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            focusManager.clearFocus()
                        }
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent)
                )
            },
            navigationIcon = {
                IconButton(onClick = onCloseClick, content = {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                })
            },
            modifier = Modifier.padding(vertical = Dimens.verticalPadding),
            windowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp)
        )
    }
}

/**
 * Back bar showing an icon plus a text label. The label defaults to the localized back string,
 * resolved during composition.
 */
@Composable
fun TextBackTopBar(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    elevation: Dp = 0.dp,
    vector: ImageVector = IconSet.ArrowLeftOutlined,
    backText: String? = stringResource(StringKeys.AuthStringKeys.back()),
    title: String? = null,
    actions: @Composable () -> Unit = {}
) {
    // Builds the bar through TopBarWithActions, so it gets that bar's shape, shadow, padding and
    // centred title, and only the navigation slot differs. The whole Row is clickable, so a tap on
    // the label calls onBack just as a tap on the icon does. Because clickable comes before
    // padding in the chain, the start padding lies inside the tappable area.
    TopBarWithActions(
        modifier = modifier,
        elevation = elevation,
        title = title,
        navigationIcon = {
            Row(
                modifier = Modifier
                    .clickable(enabled = enabled, onClick = onBack)
                    .padding(start = Dimens.horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // When disabled, the clickable row ignores taps and the icon and text dim to 40%
                // alpha of onSurface.
                Icon(
                    imageVector = vector,
                    contentDescription = backText,
                    tint = if (enabled) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f)
                )
                // With a null backText only the icon is shown, and the icon also gets no content
                // description.
                if (backText != null) {
                    // spacedBy already puts itemSpacing between the Row's children, so this spacer
                    // sits between two such gaps. The space from icon to text is therefore
                    // itemSpacing twice plus spacingHalf.
                    spacerHalf()
                    // The label's colour follows enabled apart from the icon's tint: enabled text
                    // is onSurface, while the enabled icon is secondary.
                    Text(
                        text = backText,
                        style = MaterialTheme.typography.headlineSmall,
                        color = if (enabled) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f)
                    )
                }
            }
        },
        actions = actions
    )
}

/**
 * Overflow menu button. Its open flag is remembered state, so the menu is closed again whenever
 * this composable leaves composition and returns. Callers build the items with the close lambda
 * they receive, e.g. content = { close -> DropdownMenuItem(text = { Text(label) }, onClick = {
 * sort(); close() }) }.
 */
@Composable
fun TopBarMenu(
    modifier: Modifier = Modifier,
    content: @Composable (() -> Unit) -> Unit
) {
    // showSortSheet is the dropdown's expanded flag; the icon button and the close lambda both
    // write it.
    var showSortSheet by remember { mutableStateOf(false) }
    // The Column holds the button and the menu together, so the DropdownMenu opens anchored to
    // this Column.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tapping the icon while the menu is open closes it again.
        IconButton(onClick = { showSortSheet = !showSortSheet }, content = {
            Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
        })
        // onDismissRequest only ever sets the flag to false; it never opens the menu again.
        DropdownMenu(
            expanded = showSortSheet,
            onDismissRequest = { showSortSheet = false }) {
            // The lambda passed to content closes the menu. Items should call it after acting, or
            // the menu stays open until dismissed.
            content {
                showSortSheet = false
            }
        }
    }
}

/**
 * Shared bar used by both back bars. Actions are placed in the trailing slot.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarWithActions(
    modifier: Modifier = Modifier,
    elevation: Dp = 0.dp,
    title: String? = null,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable () -> Unit = {}
) {
    // Same shape and shadow rules as the search bar: elevation rounds only the bottom corners.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(bottomStart = elevation, bottomEnd = elevation),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 6.dp
    ) {
        // Zero insets; top and bottom spacing come only from the padding modifier.
        CenterAlignedTopAppBar(
            title = {
                if (title != null) {
                    // A null title leaves the centre slot empty.
                    Text(
                        text = title,
                        fontWeight = FontWeight.Bold
                    )
                }
            },
            navigationIcon = { navigationIcon() },
            actions = { actions() },
            modifier = Modifier.padding(top = Dimens.topPadding, bottom = Dimens.verticalPadding),
            windowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp)
        )
    }
}

/**
 * Back bar with a circular icon button and no text label. A disabled bar passes enabled = false to
 * the button; contentDescription names the button for accessibility services.
 */
@Composable
fun BackTopBar(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    elevation: Dp = 0.dp,
    vector: ImageVector = Icons.AutoMirrored.Filled.ArrowBack,
    title: String? = null,
    contentDescription: String? = null,
    actions: @Composable () -> Unit = {}
) {
    // Delegates to TopBarWithActions with a CircleButton in the navigation slot, so it shares that
    // bar's rounded bottom corners, fixed shadow, padding and centred bold title. The default
    // vector is the auto-mirrored arrow, which points the other way in right-to-left layouts.
    // Unlike TextBackTopBar it draws no disabled colours of its own; how enabled = false looks is
    // left to CircleButton.
    TopBarWithActions(
        modifier = modifier,
        elevation = elevation,
        title = title,
        navigationIcon = {
            CircleButton(
                imageVector = vector,
                onClick = onBack,
                enabled = enabled,
                contentDescription = contentDescription
            )
        },
        actions = actions
    )
}
