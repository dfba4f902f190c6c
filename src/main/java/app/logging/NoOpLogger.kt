/*
 * Provides a MessageSink that discards every written message silently.
 */
package app.logging

internal object NoOpLogger : MessageSink {
    override fun write(message: String) {}
}
