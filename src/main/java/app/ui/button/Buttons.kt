/*
 * Compose button widgets for the app. OutlinedButton, DefaultButton and ErrorButton each choose
 * padding, elevation, colours and a 1dp border, upper-case their label, and pass everything to
 * ButtonLoading. ButtonLoading wraps a Material Button and blocks clicks whenever the loading
 * state is not Idle. In its busy states it also fades in an indicator ahead of the label.
 * CircleButton puts an icon in a 64dp circular card, BackButton is CircleButton with the
 * auto-mirrored back arrow, and IconTextButton is a flat text button with a leading icon.
 */
package app.ui.button

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.camera.ui.LoadingState
import app.theme.AppButtonStyle
import theme.defaultButtonColors
import theme.defaultButtonWithBorderPrimaryColors
import theme.defaultCardColors
import theme.disabledErrorButtonColors
import theme.disabledOutlinedButtonColors
import theme.errorButtonColors
import theme.outlinedButtonColors

/**
 * Bordered button for a labelled action. The button is disabled either when enabled is false or
 * while loadingState is anything other than Idle.
 */
@Composable
fun OutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    loadingState: LoadingState = LoadingState.Idle,
    enabled: Boolean = true,
    elevated: Boolean = false,
    textStyle: TextStyle = AppButtonStyle.textStyle(),
    shape: Shape = MaterialTheme.shapes.extraLarge,
) {
    // The app's standard padding is chained after whatever the caller passed, so each variant adds
    // the same spacing on top of the caller's modifier.
    val buttonModifier = modifier.padding(AppButtonStyle.padding())
    // The elevated flag picks Material's raised elevation preset and otherwise uses the flat
    // button default.
    val elevation = if (elevated) ButtonDefaults.elevatedButtonElevation() else ButtonDefaults.buttonElevation()
    // This switches colour sets only on enabled. While loading, Button itself is disabled, so it
    // draws with the disabled entries of outlinedButtonColors.
    val colors = if (enabled) outlinedButtonColors() else disabledOutlinedButtonColors()
    // The border stays primary and 1dp wide whether or not the button is enabled.
    val border = BorderStroke(width = 1.dp, color = MaterialTheme.colorScheme.primary)

    ButtonLoading(
        loadingState = loadingState,
        onClick = onClick,
        modifier = buttonModifier,
        enabled = enabled,
        elevation = elevation,
        shape = shape,
        border = border,
        colors = colors,
    ) {
        // The label is always shown in capitals, so "Save" renders as "SAVE" regardless of the
        // caller's casing.
        Text(
            text = text.uppercase(),
            style = textStyle,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Filled primary-style button with the same loading, padding and casing behaviour as
 * OutlinedButton.
 */
@Composable
fun DefaultButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    loadingState: LoadingState = LoadingState.Idle,
    enabled: Boolean = true,
    elevated: Boolean = false,
    textStyle: TextStyle = AppButtonStyle.textStyle(),
    shape: Shape = MaterialTheme.shapes.extraLarge,
) {
    val buttonModifier = modifier.padding(AppButtonStyle.padding())
    val elevation = if (elevated) ButtonDefaults.elevatedButtonElevation() else ButtonDefaults.buttonElevation()
    // When disabled, this takes the bordered-primary colour set instead of a separate
    // disabled-default set.
    val colors = if (enabled) defaultButtonColors() else defaultButtonWithBorderPrimaryColors()
    val border = BorderStroke(width = 1.dp, color = MaterialTheme.colorScheme.primary)

    ButtonLoading(
        loadingState = loadingState,
        onClick = onClick,
        modifier = buttonModifier,
        enabled = enabled,
        elevation = elevation,
        shape = shape,
        border = border,
        colors = colors,
    ) {
        Text(
            text = text.uppercase(),
            style = textStyle,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Button for destructive or failing actions, built the same way as the other labelled variants but
 * in the theme's error colours.
 */
@Composable
fun ErrorButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    loadingState: LoadingState = LoadingState.Idle,
    enabled: Boolean = true,
    elevated: Boolean = false,
    textStyle: TextStyle = AppButtonStyle.textStyle(),
    shape: Shape = MaterialTheme.shapes.extraLarge,
) {
    val buttonModifier = modifier.padding(AppButtonStyle.padding())
    val elevation = if (elevated) ButtonDefaults.elevatedButtonElevation() else ButtonDefaults.buttonElevation()
    // This chooses between the error colour set and its disabled counterpart, following enabled
    // alone.
    val colors = if (enabled) errorButtonColors() else disabledErrorButtonColors()
    // The border uses the error colour, unlike the other two variants, so the outline matches the
    // fill.
    val border = BorderStroke(width = 1.dp, color = MaterialTheme.colorScheme.error)

    ButtonLoading(
        loadingState = loadingState,
        onClick = onClick,
        modifier = buttonModifier,
        enabled = enabled,
        elevation = elevation,
        shape = shape,
        border = border,
        colors = colors,
    ) {
        Text(
            text = text.uppercase(),
            style = textStyle,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Back button using the auto-mirrored arrow, which flips direction in right-to-left layouts, with
 * no content description.
 */
@Composable
fun BackButton(onClick: () -> Unit) {
    CircleButton(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        onClick = onClick,
    )
}

/**
 * Shared base for the labelled buttons. It merges loadingState into enabled, then lays out an
 * optional indicator followed by the caller's content in a row.
 */
@Composable
fun ButtonLoading(
    loadingState: LoadingState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.buttonElevation(),
    shape: Shape = MaterialTheme.shapes.small,
    border: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        // The button only accepts clicks while nothing is loading
        enabled = enabled && loadingState == LoadingState.Idle,
        shape = shape,
        colors = colors,
        elevation = elevation,
        border = border,
        contentPadding = contentPadding,
        interactionSource = interactionSource,
    ) {
        // Spacing of 4dp separates the indicator from the label while the indicator is shown.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The indicator only appears for ButtonLoading and FullScreenLoading. Any other
            // non-Idle state still disables the button but shows no indicator.
            AnimatedVisibility(
                visible = loadingState in listOf(LoadingState.ButtonLoading, LoadingState.FullScreenLoading),
                content = ButtonComposables.buttonLambda
            )
            // The content is drawn after the indicator, so the indicator always sits before the
            // label.
            content()
        }
    }
}

/**
 * Circular icon button drawn as a clickable Card rather than a Button, fixed at 64dp with a 24dp
 * icon by default.
 */
@Composable
fun CircleButton(
    imageVector: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    iconSize: Dp = 24.dp,
    contentDescription: String? = null,
) {
    // Zero elevation keeps the circle flat, so only defaultCardColors sets it apart from the
    // background.
    Card(
        onClick = { onClick() },
        modifier = modifier.size(64.dp),
        enabled = enabled,
        shape = CircleShape,
        colors = defaultCardColors(),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // With the defaults, a 24dp icon centred in the 64dp circle leaves (64 − 24) / 2 =
            // 20dp on every side.
            Icon(
                imageVector = imageVector,
                contentDescription = contentDescription,
                modifier = Modifier.size(iconSize)
            )
        }
    }
}

/**
 * A flat button with an icon before its label, for secondary actions beside a form (clear, paste,
 * unlock with biometrics). It takes the theme's primary colour for both.
 */
@Composable
fun IconTextButton(
    icon: ImageVector,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    TextButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        // The description is null because the Text label beside it already names the action.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(ButtonDefaults.IconSize),
        )
        // Material's standard icon spacing separates the icon from the label, matching other
        // Material buttons that carry icons.
        Spacer(Modifier.size(ButtonDefaults.IconSpacing))
        Text(text = text)
    }
}
