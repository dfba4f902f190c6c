package app.resources2

import Ra.C_2
import Ra.h_2
import p9.d0_2

/**
 * Each font is built on first access and reused afterwards; lazy's default synchronized mode gives
 * concurrent first readers the same instance.
 */
private val nunitoBlackFontLazy = lazy { createNunitoBlackFont() }

val AppFonts.nunitoBlackFont: h_2
    get() = nunitoBlackFontLazy.value

/**
 * Every font follows one pattern: key "font:Nunito_X" paired with file font/Nunito-X.ttf; only
 * those two differ between entries.
 */
private fun createNunitoBlackFont(): h_2 {
    return h_2(
        "font:Nunito_Black", d0_2.d(
            C_2(
                d0_2.f(),
                "composeResources/group.sunfinance.app.resources/font/Nunito-Black.ttf",
                -1,
                -1,
            )
        )
    )
}

private val nunitoBoldFontLazy = lazy { createNunitoBoldFont() }

val AppFonts.nunitoBoldFont: h_2
    get() = nunitoBoldFontLazy.value

private fun createNunitoBoldFont(): h_2 {
    return h_2(
        "font:Nunito_Bold", d0_2.d(
            C_2(
                d0_2.f(),
                "composeResources/group.sunfinance.app.resources/font/Nunito-Bold.ttf",
                -1,
                -1,
            )
        )
    )
}

private val nunitoItalicFontLazy = lazy { createNunitoItalicFont() }

val AppFonts.nunitoItalicFont: h_2
    get() = nunitoItalicFontLazy.value

private fun createNunitoItalicFont(): h_2 {
    return h_2(
        "font:Nunito_Italic", d0_2.d(
            C_2(
                d0_2.f(),
                "composeResources/group.sunfinance.app.resources/font/Nunito-Italic.ttf",
                -1,
                -1,
            )
        )
    )
}

private val nunitoRegularFontLazy = lazy { createNunitoRegularFont() }

val AppFonts.nunitoRegularFont: h_2
    get() = nunitoRegularFontLazy.value

private fun createNunitoRegularFont(): h_2 {
    return h_2(
        "font:Nunito_Regular", d0_2.d(
            C_2(
                d0_2.f(),
                "composeResources/group.sunfinance.app.resources/font/Nunito-Regular.ttf",
                -1,
                -1,
            )
        )
    )
}
