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
import app.theme.AppShapes

private val lightColorScheme: ColorScheme =
    lightColorScheme(
        primary = AppColors.primaryLight(),
        onPrimary = AppColors.onPrimaryLight(),
        primaryContainer = AppColors.primaryContainerLight(),
        onPrimaryContainer = AppColors.onPrimaryContainerLight(),
        inversePrimary = AppColors.inversePrimaryLight(),
        secondary = AppColors.secondaryLight(),
        onSecondary = AppColors.onSecondaryLight(),
        secondaryContainer = AppColors.secondaryContainerLight(),
        onSecondaryContainer = AppColors.onSecondaryContainerLight(),
        tertiary = AppColors.tertiaryLight(),
        onTertiary = AppColors.onTertiaryLight(),
        tertiaryContainer = AppColors.tertiaryContainerLight(),
        onTertiaryContainer = AppColors.onTertiaryContainerLight(),
        background = AppColors.backgroundLight(),
        onBackground = AppColors.onBackgroundLight(),
        surface = AppColors.surfaceLight(),
        onSurface = AppColors.onSurfaceLight(),
        surfaceVariant = AppColors.surfaceVariantLight(),
        onSurfaceVariant = AppColors.onSurfaceVariantLight(),
        surfaceTint = AppColors.primaryLight(),
        inverseSurface = AppColors.inverseSurfaceLight(),
        inverseOnSurface = AppColors.inverseOnSurfaceLight(),
        error = AppColors.errorLight(),
        onError = AppColors.onErrorLight(),
        errorContainer = AppColors.errorContainerLight(),
        onErrorContainer = AppColors.onErrorContainerLight(),
        outline = AppColors.outlineLight(),
        outlineVariant = AppColors.outlineVariantLight(),
        scrim = AppColors.scrimLight(),
    )

private val darkColorScheme: ColorScheme =
    darkColorScheme(
        primary = AppColors.primaryDark(),
        onPrimary = AppColors.onPrimaryDark(),
        primaryContainer = AppColors.primaryContainerDark(),
        onPrimaryContainer = AppColors.onPrimaryContainerDark(),
        inversePrimary = AppColors.inversePrimaryDark(),
        secondary = AppColors.secondaryDark(),
        onSecondary = AppColors.onSecondaryDark(),
        secondaryContainer = AppColors.secondaryContainerDark(),
        onSecondaryContainer = AppColors.onSecondaryContainerDark(),
        tertiary = AppColors.tertiaryDark(),
        onTertiary = AppColors.onTertiaryDark(),
        tertiaryContainer = AppColors.tertiaryContainerDark(),
        onTertiaryContainer = AppColors.onTertiaryContainerDark(),
        background = AppColors.backgroundDark(),
        onBackground = AppColors.onBackgroundDark(),
        surface = AppColors.surfaceDark(),
        onSurface = AppColors.onSurfaceDark(),
        surfaceVariant = AppColors.surfaceVariantDark(),
        onSurfaceVariant = AppColors.onSurfaceVariantDark(),
        surfaceTint = AppColors.primaryDark(),
        inverseSurface = AppColors.inverseSurfaceDark(),
        inverseOnSurface = AppColors.inverseOnSurfaceDark(),
        error = AppColors.errorDark(),
        onError = AppColors.onErrorDark(),
        errorContainer = AppColors.errorContainerDark(),
        onErrorContainer = AppColors.onErrorContainerDark(),
        outline = AppColors.outlineDark(),
        outlineVariant = AppColors.outlineVariantDark(),
        scrim = AppColors.scrimDark(),
    )

/**
 * Returns lightColorScheme until some AppTheme has composed.
 */
fun getCurrentColorScheme() = currentColorScheme

// Last scheme applied by AppTheme, readable outside of composition.
private var currentColorScheme: ColorScheme = lightColorScheme

// Dark-theme state handed down to the themed content.
private val LocalDarkTheme: ProvidableCompositionLocal<MutableState<Boolean>> =
    compositionLocalOf { createDefaultDarkThemeState() }

@Composable
fun AppTheme(
    modifier: Modifier = Modifier,
    lightScheme: ColorScheme = lightColorScheme,
    darkScheme: ColorScheme = darkColorScheme,
    content: @Composable () -> Unit,
) {
    val darkTheme = isSystemInDarkTheme()
    // The system setting is read only on first composition because remember has no key, so later
    // system dark-mode changes don't reset it. After that, only writes to this state (for example
    // through LocalDarkTheme) switch the scheme.
    val isDark = remember { mutableStateOf(darkTheme) }

    // This outer Surface sits outside MaterialTheme, so it takes colors from whatever theme
    // encloses AppTheme. The scheme chosen here only reaches the inner full-size Surface.
    Surface(modifier = modifier) { ProvideDarkThemeState(isDark, lightScheme, darkScheme, content) }
}

@Composable
private fun ProvideDarkThemeState(
    isDark: MutableState<Boolean>,
    lightScheme: ColorScheme,
    darkScheme: ColorScheme,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(LocalDarkTheme provides isDark) {
        // Reading isDark.value inside ApplyMaterialTheme subscribes that scope to the state. A
        // write from content therefore recomposes it, which refreshes the system bars,
        // currentColorScheme and the MaterialTheme together.
        ApplyMaterialTheme(isDark, lightScheme, darkScheme, content)
    }
}

@Composable
private fun ApplyMaterialTheme(
    isDark: MutableState<Boolean>,
    lightScheme: ColorScheme,
    darkScheme: ColorScheme,
    content: @Composable () -> Unit,
) {
    // Light system bars while the light scheme is shown.
    SystemBarsEffect.setLightSystemBars(!isDark(isDark))
    // This is written during composition, so it holds the scheme from the most recent AppTheme
    // composition. If several AppTheme instances exist, the last one composed wins. It is a plain
    // var, so readers are not recomposed when it changes.
    currentColorScheme = if (isDark(isDark)) darkScheme else lightScheme
    MaterialTheme(
        colorScheme = if (isDark(isDark)) darkScheme else lightScheme,
        shapes = AppShapes.shapes(),
        typography = AppTypography.typography(),
    ) { FullSizeSurface(content) }
}

private fun isDark(it: MutableState<Boolean>) = it.value

@Composable
private fun FullSizeSurface(content: @Composable () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize(), content = content)
}

@Composable
fun defaultButtonColors() =
    ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.colorScheme.primary,
        contentColor = MaterialTheme.colorScheme.background,
        disabledContentColor = MaterialTheme.colorScheme.primary,
    )

/**
 * The arguments are positional in the order container, content, disabled container, disabled
 * content. Disabled buttons therefore look the same as enabled ones: background fill with primary
 * text.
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
 * The positional order is container, content, disabled container, disabled content, so a disabled
 * card looks the same as an enabled one.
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
 * The positional order is selected icon, selected text, indicator, unselected icon, unselected
 * text. Both text colors are their icon color at 70% opacity (alpha 0.7f).
 */
@Composable
fun defaultNavigationBarItemColors() =
    NavigationBarItemDefaults.colors(
        MaterialTheme.colorScheme.secondary,
        MaterialTheme.colorScheme.secondary.copy(alpha = 0.7f),
        MaterialTheme.colorScheme.background,
        AppColors.navigationItemUnselected(),
        AppColors.navigationItemUnselected().copy(alpha = 0.7f),
    )

/**
 * The container is background whether enabled or not. Only the disabled content color differs,
 * switching to error.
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
 * Enabled content is secondary and disabled content is surfaceVariant, both on a background
 * container.
 */
@Composable
fun disabledOutlinedButtonColors() =
    ButtonDefaults.buttonColors(
        MaterialTheme.colorScheme.background,
        MaterialTheme.colorScheme.secondary,
        MaterialTheme.colorScheme.background,
        MaterialTheme.colorScheme.surfaceVariant,
    )

@Composable
fun errorButtonColors() =
    ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.colorScheme.error,
        contentColor = MaterialTheme.colorScheme.background,
        disabledContentColor = MaterialTheme.colorScheme.error,
    )

/**
 * This default is only seen by readers outside any AppTheme. It starts dark, and writing to it has
 * no effect on any AppTheme.
 */
private fun createDefaultDarkThemeState() = mutableStateOf(true)

@Composable
fun outlinedButtonColors() =
    ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.colorScheme.background,
        contentColor = MaterialTheme.colorScheme.primary,
        disabledContentColor = MaterialTheme.colorScheme.surfaceVariant,
    )
