/*
 * Text handlers implement this to report the data types they cover and to rewrite text
 * asynchronously, with default helpers for common normalizations.
 */
package app.text

import app.privacy.SensitiveDataType

interface TextRules {
    fun getMatchers(): List<SensitiveDataType>
    suspend fun resolve(text: String): String

    // "d.m.yyyy" becomes "yyyymmdd"; any other shape yields an empty string.
    fun reorderDate(text: String): String {
        val parts = text.split(".")
        return if (parts.size == 3) {
            parts[2] + parts[1].padStart(2, '0') + parts[0].padStart(2, '0')
        } else {
            ""
        }
    }

    /**
     * The letters o, i and l are replaced in either case, but only an uppercase B becomes 8, so
     * "bOl" gives "b01".
     */
    fun lettersToDigits(text: String): String {
        return text
            .replace("o", "0", ignoreCase = true)
            .replace("i", "1", ignoreCase = true)
            .replace("l", "1", ignoreCase = true)
            .replace("B", "8")
    }

    fun digitsToLetters(text: String): String {
        return text
            .replace("0", "O")
            .replace("1", "I")
            .replace("8", "B")
            .replace("5", "S")
            .replace("2", "Z")
    }

    /**
     * Splitting on single spaces keeps runs of spaces as they are, and "hELLO wORLD" becomes
     * "Hello World".
     */
    fun toTitleCase(text: String): String {
        return text.split(" ").joinToString(" ") { word ->
            word.lowercase().replaceFirstChar { it.uppercaseChar() }
        }
    }
}
