/*
 * Normalizes date text to YYYY-MM-DD: that form passes unchanged, eight bare digits get dashes
 * inserted, and anything else gives null.
 */
package app.model

internal object DateUtils {
    fun normalizeDate(input: String): String? {
        return input.toLocalDateOrIso8601()
    }

    private fun String.toLocalDateOrIso8601(): String? {
        // Try "YYYY-MM-DD"
        if (matches(Regex("\\d{4}-\\d{2}-\\d{2}"))) return this

        // Try "YYYYMMDD"
        if (matches(Regex("\\d{8}"))) {
            // For example, 19900731 becomes 1990-07-31; month and day values are never
            // range-checked.
            val year = this.substring(0, 4)
            val month = this.substring(4, 6)
            val day = this.substring(6, 8)
            return "$year-$month-$day"
        }

        // Invalid format
        return null
    }
}
