/*
 * Converts string text to and from its JSON form, and reads single tokens from a character
 * iterator. readQuoted returns a string's text with its escapes still in place, so its result
 * still needs unescape. fetchNumber steps back one character, so the caller's next read sees the
 * character that ended the number.
 */
package scanner

import js.runtime.JsonSyntaxError

/** Escapes text for a JSON string: quotes, backslashes and control characters. */
fun escape(text: String): String = buildString {
    for (char in text) {
        when (char) {
            '"' -> append("\\\"")
            '\\' -> append("\\\\")
            '\n' -> append("\\n")
            '\r' -> append("\\r")
            '\t' -> append("\\t")
            '\b' -> append("\\b")
            '\u000C' -> append("\\f")
            else -> if (char < ' ') append("\\u%04x".format(char.code)) else append(char)
        }
    }
}

/** Undoes JSON string escapes; an unknown escape keeps the escaped character. */
fun unescape(text: String): String = buildString {
    var i = 0
    while (i < text.length) {
        val char = text[i++]
        // A backslash that is the last character has nothing after it to escape, so it is kept as
        // written.
        if (char != '\\' || i == text.length) {
            append(char)
            continue
        }
        when (val escaped = text[i++]) {
            'n' -> append('\n')
            'r' -> append('\r')
            't' -> append('\t')
            'b' -> append('\b')
            'f' -> append('\u000C')
            'u' -> {
                // Parses up to four hex digits after the u, e.g. 0041 gives 65, the letter A.
                val code = text.substring(i, minOf(i + 4, text.length)).toIntOrNull(16)
                    ?: throw JsonSyntaxError("Invalid JSON - bad unicode escape at $i")
                append(code.toChar())
                i += 4
            }
            else -> append(escaped)
        }
    }
}

/**
 * Reads a quoted string whose opening [quote] was already read, up to the closing one, and gives
 * its text with escapes as written; an escaped quote does not end it.
 */
fun ListIterator<Char>.readQuoted(quote: Char): String {
    val text = StringBuilder()
    while (hasNext()) {
        val char = next()
        if (char == quote) return text.toString()
        text.append(char)
        // The character after a backslash is copied without being checked, which is how an escaped
        // quote avoids ending the string: the input a\"b" returns a\"b, with the backslash kept.
        if (char == '\\' && hasNext()) text.append(next())
    }
    throw JsonSyntaxError("Invalid JSON - unterminated string")
}

/**
 * Reads a number whose [first] character was already read: digits, a fraction and an exponent
 * with its sign. The character after the number is left unread.
 */
fun ListIterator<Char>.fetchNumber(first: Char): String {
    val text = StringBuilder().append(first)
    while (hasNext()) {
        val char = next()
        // A sign is taken only right after e or E, so from 1e-5-2 the number read is 1e-5.
        if (char.isDigit() || char == '.' || char == 'e' || char == 'E' ||
            ((char == '+' || char == '-') && text.last().let { it == 'e' || it == 'E' })
        ) {
            text.append(char)
        } else {
            previous()
            break
        }
    }
    return text.toString()
}
