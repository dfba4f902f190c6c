/*
 * Prefixes each warning with "W: " before handing it to the current sink.
 */
package app.logging

/**
 * Writes a warning to the app's log sink; the message is built only when it is written.
 */
internal fun logw(message: () -> String) {
    SinkHolder.getSink().write("W: " + message())
}
