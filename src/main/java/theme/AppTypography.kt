/*
 * Builds the app's Material3 Typography from the default type scale, changing only the font family
 * of each style. The result is remembered for each family, so recompositions reuse the same object
 * until the family changes.
 */
package theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.theme.appFonts

/** The app's type scale: Material3's sizes, every style set in the app's Nunito family. */
object AppTypography {

    @Composable
    fun typography(): Typography {
        val fonts = appFonts()
        // Built once per font family; the family itself is loaded through the composer.
        return remember(fonts) {
            // Typography() supplies Material3's baseline sizes, weights and line heights; copy
            // keeps all of them and changes only fontFamily.
            Typography().run {
                // All fifteen styles are listed here; a style left out would keep the default font
                // family.
                copy(
                    displayLarge = displayLarge.copy(fontFamily = fonts),
                    displayMedium = displayMedium.copy(fontFamily = fonts),
                    displaySmall = displaySmall.copy(fontFamily = fonts),
                    headlineLarge = headlineLarge.copy(fontFamily = fonts),
                    headlineMedium = headlineMedium.copy(fontFamily = fonts),
                    headlineSmall = headlineSmall.copy(fontFamily = fonts),
                    titleLarge = titleLarge.copy(fontFamily = fonts),
                    titleMedium = titleMedium.copy(fontFamily = fonts),
                    titleSmall = titleSmall.copy(fontFamily = fonts),
                    bodyLarge = bodyLarge.copy(fontFamily = fonts),
                    bodyMedium = bodyMedium.copy(fontFamily = fonts),
                    bodySmall = bodySmall.copy(fontFamily = fonts),
                    labelLarge = labelLarge.copy(fontFamily = fonts),
                    labelMedium = labelMedium.copy(fontFamily = fonts),
                    labelSmall = labelSmall.copy(fontFamily = fonts),
                )
            }
        }
    }
}
