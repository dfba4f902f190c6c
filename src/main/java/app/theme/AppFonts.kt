/*
 * Builds the theme's font family from four bundled font files, each tagged with its weight and
 * style so Compose picks the right file for a text style.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import app.resources.AppFonts
import app.resources.nunitoBlackFont
import app.resources.nunitoBoldFont
import app.resources.nunitoItalicFont
import app.resources.nunitoRegularFont
import org.jetbrains.compose.resources.Font

/**
 * The regular file carries Compose's default normal weight and upright style.
 */
@Composable
fun appFonts(): FontFamily =
    FontFamily(
        Font(AppFonts.nunitoRegularFont),
        Font(AppFonts.nunitoItalicFont, style = FontStyle.Italic),
        Font(AppFonts.nunitoBoldFont, weight = FontWeight.Bold),
        Font(AppFonts.nunitoBlackFont, weight = FontWeight.Black),
    )
