/*
 * Pairs message text with a severity. Each subclass redeclares message in its constructor, so
 * data-class equality, copy and toString include it.
 */
package app.camera.ui

sealed class StatusMessage(open val message: String) {
    data class Success (override val message: String) : StatusMessage(message)
    data class Info    (override val message: String) : StatusMessage(message)
    data class Warning (override val message: String) : StatusMessage(message)
    data class Error   (override val message: String) : StatusMessage(message)
}
