/*
 * Holds the shared email Regex. It has no anchors, so matches() tests a whole string, while
 * containsMatchIn finds an address inside text.
 */
package patterns

object EmailPatterns {
    /**
     * Local part of up to 256 characters, an at sign, then a domain of one or more dot-separated
     * labels, each starting with a letter or digit.
     */
    val emailPattern: Regex = Regex(
        "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"
    )
}
