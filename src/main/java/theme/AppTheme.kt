/*
 * Builds the app's light and dark Material 3 color schemes from AppColors values and wraps content
 * in a themed Compose tree. AppTheme seeds a remembered dark flag from the system setting, and
 * ProvideDarkThemeState exposes that state through LocalDarkTheme. ApplyMaterialTheme then picks
 * the scheme, updates the system bars, records the choice for getCurrentColorScheme and hosts the
 * content in a full-size Surface. The remaining composables derive button, card and navigation-bar
 * colors from MaterialTheme.colorScheme, so they follow the chosen scheme only when called inside
 * AppTheme.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.theme.AppColors
import app.theme.shapes
import app.theme.themeColor

/**
 * Light palette: each role takes one AppColors light value through themeColor, and surfaceTint
 * reuses the light primary rather than a separate tint value.
 */
private val lightColorScheme: ColorScheme =
    lightColorScheme(
        primary = themeColor(AppColors.getPrimaryLight()),
        onPrimary = themeColor(AppColors.getOnPrimaryLight()),
        primaryContainer = themeColor(AppColors.getPrimaryContainerLight()),
        onPrimaryContainer = themeColor(AppColors.getOnPrimaryContainerLight()),
        inversePrimary = themeColor(AppColors.getInversePrimaryLight()),
        secondary = themeColor(AppColors.getSecondaryLight()),
        onSecondary = themeColor(AppColors.getOnSecondaryLight()),
        secondaryContainer = themeColor(AppColors.getSecondaryContainerLight()),
        onSecondaryContainer = themeColor(AppColors.getOnSecondaryContainerLight()),
        tertiary = themeColor(AppColors.getTertiaryLight()),
        onTertiary = themeColor(AppColors.getOnTertiaryLight()),
        tertiaryContainer = themeColor(AppColors.getTertiaryContainerLight()),
        onTertiaryContainer = themeColor(AppColors.getOnTertiaryContainerLight()),
        background = themeColor(AppColors.getBackgroundLight()),
        onBackground = themeColor(AppColors.getOnBackgroundLight()),
        surface = themeColor(AppColors.getSurfaceLight()),
        onSurface = themeColor(AppColors.getOnSurfaceLight()),
        surfaceVariant = themeColor(AppColors.getSurfaceVariantLight()),
        onSurfaceVariant = themeColor(AppColors.getOnSurfaceVariantLight()),
        surfaceTint = themeColor(AppColors.getPrimaryLight()),
        inverseSurface = themeColor(AppColors.getInverseSurfaceLight()),
        inverseOnSurface = themeColor(AppColors.getInverseOnSurfaceLight()),
        error = themeColor(AppColors.getErrorLight()),
        onError = themeColor(AppColors.getOnErrorLight()),
        errorContainer = themeColor(AppColors.getErrorContainerLight()),
        onErrorContainer = themeColor(AppColors.getOnErrorContainerLight()),
        outline = themeColor(AppColors.getOutlineLight()),
        outlineVariant = themeColor(AppColors.getOutlineVariantLight()),
        scrim = themeColor(AppColors.getScrimLight()),
    )

/**
 * Dark counterpart, built role for role like the light scheme, with surfaceTint again taken from
 * primary.
 */
private val darkColorScheme: ColorScheme =
    darkColorScheme(
        primary = themeColor(AppColors.getPrimaryDark()),
        onPrimary = themeColor(AppColors.getOnPrimaryDark()),
        primaryContainer = themeColor(AppColors.getPrimaryContainerDark()),
        onPrimaryContainer = themeColor(AppColors.getOnPrimaryContainerDark()),
        inversePrimary = themeColor(AppColors.getInversePrimaryDark()),
        secondary = themeColor(AppColors.getSecondaryDark()),
        onSecondary = themeColor(AppColors.getOnSecondaryDark()),
        secondaryContainer = themeColor(AppColors.getSecondaryContainerDark()),
        onSecondaryContainer = themeColor(AppColors.getOnSecondaryContainerDark()),
        tertiary = themeColor(AppColors.getTertiaryDark()),
        onTertiary = themeColor(AppColors.getOnTertiaryDark()),
        tertiaryContainer = themeColor(AppColors.getTertiaryContainerDark()),
        onTertiaryContainer = themeColor(AppColors.getOnTertiaryContainerDark()),
        background = themeColor(AppColors.getBackgroundDark()),
        onBackground = themeColor(AppColors.getOnBackgroundDark()),
        surface = themeColor(AppColors.getSurfaceDark()),
        onSurface = themeColor(AppColors.getOnSurfaceDark()),
        surfaceVariant = themeColor(AppColors.getSurfaceVariantDark()),
        onSurfaceVariant = themeColor(AppColors.getOnSurfaceVariantDark()),
        surfaceTint = themeColor(AppColors.getPrimaryDark()),
        inverseSurface = themeColor(AppColors.getInverseSurfaceDark()),
        inverseOnSurface = themeColor(AppColors.getInverseOnSurfaceDark()),
        error = themeColor(AppColors.getErrorDark()),
        onError = themeColor(AppColors.getOnErrorDark()),
        errorContainer = themeColor(AppColors.getErrorContainerDark()),
        onErrorContainer = themeColor(AppColors.getOnErrorContainerDark()),
        outline = themeColor(AppColors.getOutlineDark()),
        outlineVariant = themeColor(AppColors.getOutlineVariantDark()),
        scrim = themeColor(AppColors.getScrimDark()),
    )

/**
 * Returns whatever ApplyMaterialTheme last assigned. Before any AppTheme has composed, this is the
 * light scheme, and when several AppTheme instances exist, the most recently composed one wins.
 */
fun getCurrentColorScheme() = currentColorScheme

// Last scheme applied by AppTheme, readable outside of composition.
private var currentColorScheme: ColorScheme = lightColorScheme

// Dark-theme state handed down to the themed content.
private val LocalDarkTheme: ProvidableCompositionLocal<MutableState<Boolean>> =
    compositionLocalOf { createDefaultDarkThemeState() }

/**
 * Callers may pass their own schemes, and the defaults are the two palettes above. The outer
 * Surface carries the caller's modifier, while the content ends up in a second, full-size Surface
 * inside MaterialTheme.
 */
@Composable
fun AppTheme(
    modifier: Modifier = Modifier,
    lightScheme: ColorScheme = lightColorScheme,
    darkScheme: ColorScheme = darkColorScheme,
    content: @Composable () -> Unit,
) {
    val darkTheme = isSystemInDarkTheme()
    // remember has no key, so the state keeps the system value from the first composition. A later
    // system theme switch recomposes AppTheme but does not overwrite isDark.
    val isDark = remember { mutableStateOf(darkTheme) }

    Surface(modifier = modifier) { ProvideDarkThemeState(isDark, lightScheme, darkScheme, content) }
}

/**
 * Provides the MutableState object itself, not its value, so code reading LocalDarkTheme shares
 * this state, and a write to it recomposes ApplyMaterialTheme.
 */
@Composable
private fun ProvideDarkThemeState(
    isDark: MutableState<Boolean>,
    lightScheme: ColorScheme,
    darkScheme: ColorScheme,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(LocalDarkTheme provides isDark) {
        ApplyMaterialTheme(isDark, lightScheme, darkScheme, content)
    }
}

/**
 * Reading isDark.value here subscribes this composable to the state, so a change reruns the bar
 * update, the scheme assignment and MaterialTheme together. For example, true gives
 * setLightSystemBars(false) and darkScheme.
 */
@Composable
private fun ApplyMaterialTheme(
    isDark: MutableState<Boolean>,
    lightScheme: ColorScheme,
    darkScheme: ColorScheme,
    content: @Composable () -> Unit,
) {
    // Light system bars while the light scheme is shown.
    SystemBarsEffect.setLightSystemBars(!isDark(isDark))
    // Assigned during composition rather than in an effect block, so it runs on every
    // recomposition, before MaterialTheme applies the same choice.
    currentColorScheme = if (isDark(isDark)) darkScheme else lightScheme
    MaterialTheme(
        colorScheme = if (isDark(isDark)) darkScheme else lightScheme,
        shapes = shapes,
        typography = AppTypography.typography(),
    ) { FullSizeSurface(content) }
}

/**
 * Plain reader of the state value; calling it from a composable still registers the read for
 * recomposition.
 */
private fun isDark(it: MutableState<Boolean>) = it.value

/**
 * Fills the available space so the themed surface covers the whole area, whatever modifier the
 * outer Surface received.
 */
@Composable
private fun FullSizeSurface(content: @Composable () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize(), content = content)
}

/**
 * Filled primary button with background-colored text. Disabled text stays primary, while the
 * disabled container keeps the library default.
 */
@Composable
fun defaultButtonColors() =
    ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.colorScheme.primary,
        contentColor = MaterialTheme.colorScheme.background,
        disabledContentColor = MaterialTheme.colorScheme.primary,
    )

/**
 * Positional arguments map to container, content, disabled container and disabled content. The
 * result is a background-filled button with primary text that looks the same when disabled.
 */
@Composable
fun defaultButtonWithBorderPrimaryColors() =
    ButtonDefaults.buttonColors(
        MaterialTheme.colorScheme.background,
        MaterialTheme.colorScheme.primary,
        MaterialTheme.colorScheme.background,
        MaterialTheme.colorScheme.primary,
    )

/**
 * Uses the same container and content pairing for enabled and disabled cards, so disabling a card
 * changes no color.
 */
@Composable
fun defaultCardColors() =
    CardColors(
        MaterialTheme.colorScheme.background,
        MaterialTheme.colorScheme.onBackground,
        MaterialTheme.colorScheme.background,
        MaterialTheme.colorScheme.onBackground,
    )

/**
 * Positional order is selected icon, selected text, indicator, unselected icon and unselected
 * text. Selected items use secondary, the indicator matches the background and unselected items
 * use AppColors gray. In both states the text is the icon color at 70% alpha.
 */
@Composable
fun defaultNavigationBarItemColors() =
    NavigationBarItemDefaults.colors(
        MaterialTheme.colorScheme.secondary,
        MaterialTheme.colorScheme.secondary.copy(alpha = 0.7f),
        MaterialTheme.colorScheme.background,
        themeColor(AppColors.getGray()),
        themeColor(AppColors.getGray()).copy(alpha = 0.7f),
    )

/**
 * Enabled container and content are both background, while disabled content is error. The text
 * therefore shows in the error color only when the button is disabled.
 */
@Composable
fun disabledErrorButtonColors() =
    ButtonDefaults.buttonColors(
        MaterialTheme.colorScheme.background,
        MaterialTheme.colorScheme.background,
        MaterialTheme.colorScheme.background,
        MaterialTheme.colorScheme.error,
    )

/**
 * Background container in both states, with secondary text when enabled and surfaceVariant text
 * when disabled.
 */
@Composable
fun disabledOutlinedButtonColors() =
    ButtonDefaults.buttonColors(
        MaterialTheme.colorScheme.background,
        MaterialTheme.colorScheme.secondary,
        MaterialTheme.colorScheme.background,
        MaterialTheme.colorScheme.surfaceVariant,
    )

/**
 * Error-filled variant of defaultButtonColors: the disabled text keeps the error color, and the
 * disabled container keeps the library default.
 */
@Composable
fun errorButtonColors() =
    ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.colorScheme.error,
        contentColor = MaterialTheme.colorScheme.background,
        disabledContentColor = MaterialTheme.colorScheme.error,
    )

/**
 * Fallback for LocalDarkTheme when no AppTheme provides a value. It is a fresh state that starts
 * dark, unlike AppTheme, which starts from the system setting.
 */
private fun createDefaultDarkThemeState() = mutableStateOf(true)

/**
 * Matches disabledOutlinedButtonColors except that the enabled text is primary and the disabled
 * container uses the library default.
 */
@Composable
fun outlinedButtonColors() =
    ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.colorScheme.background,
        contentColor = MaterialTheme.colorScheme.primary,
        disabledContentColor = MaterialTheme.colorScheme.surfaceVariant,
    )
