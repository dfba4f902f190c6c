/*
 * Exposes four bundled font files as FontResource extension properties on AppFonts. Each property
 * reads a private lazy, so its create function runs only on the first access, and later reads
 * return that same instance. The file-level opt-in lets this code call APIs marked
 * InternalResourceApi.
 */
@file:OptIn(InternalResourceApi::class)

package app.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.FontResource
import kotlin.collections.setOf

/**
 * Receiver of the Nunito fonts of group.sunfinance.app.resources; it only scopes the accessor names.
 */
object AppFonts

/**
 * The default lazy is synchronized, so concurrent first reads still build a single FontResource.
 */
private val nunitoBlackFontLazy = lazy { createNunitoBlackFont() }

val AppFonts.nunitoBlackFont: FontResource
    get() = nunitoBlackFontLazy.value

private fun createNunitoBlackFont(): FontResource {
    // The first argument is the resource id. The set holds one item that has no qualifiers and
    // points at the font's path among the packaged resources.
    return FontResource(
        "font:Nunito_Black", setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.app.resources/font/Nunito-Black.ttf",
                -1,
                -1,
            )
        )
    )
}

private val nunitoBoldFontLazy = lazy { createNunitoBoldFont() }

val AppFonts.nunitoBoldFont: FontResource
    get() = nunitoBoldFontLazy.value

private fun createNunitoBoldFont(): FontResource {
    return FontResource(
        "font:Nunito_Bold", setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.app.resources/font/Nunito-Bold.ttf",
                -1,
                -1,
            )
        )
    )
}

private val nunitoItalicFontLazy = lazy { createNunitoItalicFont() }

/**
 * Each font has its own lazy, so reading this property builds only this resource and none of the
 * others.
 */
val AppFonts.nunitoItalicFont: FontResource
    get() = nunitoItalicFontLazy.value

private fun createNunitoItalicFont(): FontResource {
    return FontResource(
        "font:Nunito_Italic", setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.app.resources/font/Nunito-Italic.ttf",
                -1,
                -1,
            )
        )
    )
}

private val nunitoRegularFontLazy = lazy { createNunitoRegularFont() }

val AppFonts.nunitoRegularFont: FontResource
    get() = nunitoRegularFontLazy.value

private fun createNunitoRegularFont(): FontResource {
    // This follows the same shape as the other three; only the id and the file path differ.
    return FontResource(
        "font:Nunito_Regular", setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.app.resources/font/Nunito-Regular.ttf",
                -1,
                -1,
            )
        )
    )
}
