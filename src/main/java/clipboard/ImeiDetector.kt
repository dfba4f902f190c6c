/*
 * Finds IMEI-shaped numbers in text and reports them as one string.
 */
package clipboard

object ImeiDetector : app.text.TextRules {
    /**
     * Matches 15 digits, each of the first 14 optionally followed by one hyphen, bounded by word
     * boundaries.
     */
    private val imeiPattern = Regex("""\b(?:\d-?){14}\d\b""")

    override fun getMatchers(): List<app.privacy.SensitiveDataType> =
        listOf(app.privacy.SensitiveDataType.IMEI)

    override suspend fun resolve(text: String): String {
        // Duplicates are dropped in first-seen order, and no matches gives an empty string.
        val matches = imeiPattern.findAll(text).map { it.value }.distinct()
        return matches.joinToString(",")
    }
}
