package app.theme;

import app.resources2.AppFonts;
import app.resources2.FontResourcesKt;

import org.jetbrains.compose.resources.FontResource;
import resources.IconSet;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.Font;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontFamilyKt;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;

public abstract class AppFontsKt {
    /**
     * Builds one family of four faces: regular, italic, bold and black. Must be called during
     * composition, since each face is loaded through the composer.
     */
    public static final FontFamily appFonts(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1407383456, changed, -1, "com.example.app.resources.ui.theme.appFonts (Fonts.kt:15)");
        }
        AppFonts catalog = AppFonts.INSTANCE;
        FontResource regularResource = FontResourcesKt.getNunitoRegularFont(catalog);
        // Regular keeps the default weight and style; italic changes only the style, and bold and
        // black only the weight, so each face differs from regular in one attribute.
        Font regular = IconSet.font(regularResource, null, 0, null, composer, 0, 14);
        Font italic = IconSet.font(FontResourcesKt.getNunitoItalicFont(catalog), null, FontStyle.Companion.getItalic___LCdwA(), null, composer, 0, 10);
        FontResource boldResource = FontResourcesKt.getNunitoBoldFont(catalog);
        FontWeight.Companion companion = FontWeight.Companion;
        FontFamily familyFontFamily = FontFamilyKt.FontFamily(regular, italic, IconSet.font(boldResource, companion.getBold(), 0, null, composer, 48, 12), IconSet.font(FontResourcesKt.getNunitoBlackFont(catalog), companion.getBlack(), 0, null, composer, 48, 12));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return familyFontFamily;
    }
}
