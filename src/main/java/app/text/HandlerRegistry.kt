/*
 * Indexes each handler under every data type it reports, so a lookup is one map read; if two
 * handlers report the same type, the later handler in the list wins.
 */
package app.text

import app.privacy.SensitiveDataType

class HandlerRegistry(handlers: List<TextRules>) {
    private val handlersByMatcher: Map<SensitiveDataType, TextRules> =
        handlers
            .flatMap { handler ->
                handler.getMatchers().map { it to handler }
            }.toMap()

    fun findHandler(matcher: SensitiveDataType): TextRules? = handlersByMatcher[matcher]
}
