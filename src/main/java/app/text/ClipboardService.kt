package app.text

/**
 * Puts text on the device's clipboard.
 */
interface ClipboardService {

    /** False when the text could not be copied. */
    suspend fun copyToClipboard(text: String): Boolean
}
