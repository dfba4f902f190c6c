/*
 * Keeps a regex as its pattern text and flag set; a new Kotlin Regex is built on every toNative
 * call.
 */
package js.runtime

import app.eval.flow.Context2

/** A script regex flag and the Kotlin option it maps to; "g" has none. */
enum class RegexFlag(val char: Char, val option: RegexOption?) {
    Global('g', null),
    IgnoreCase('i', RegexOption.IGNORE_CASE),
    Multiline('m', RegexOption.MULTILINE),
    DotAll('s', RegexOption.DOT_MATCHES_ALL),
}

/** A regex value; its Kotlin form is the Regex with the flags' options. */
class JsRegex(val pattern: String, val flags: Set<RegexFlag>) : JsValue {
    override fun toNative(runtime: Context2): Any =
        Regex(pattern, flags.mapNotNullTo(mutableSetOf()) { it.option })

    /**
     * Flags print in character order, e.g. the set {i, g} with pattern ab gives "/ab/gi".
     */
    override fun toString(): String = "/$pattern/" + flags.map { it.char }.sorted().joinToString("")
}
