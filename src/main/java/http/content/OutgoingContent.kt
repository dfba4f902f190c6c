/*
 * Models outgoing response bodies as a sealed hierarchy with four abstract kinds: a writer into a
 * channel, a readable channel, raw bytes, or no body. Only contentLength must be overridden; type
 * and trailers default to null and headers to empty.
 */
package http.content

import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpStatusCode
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel

sealed class OutgoingContent {
    abstract class ReadChannelContent : OutgoingContent() {
        abstract suspend fun writeTo(channel: ByteWriteChannel)
    }

    abstract class WriteChannelContent : OutgoingContent() {
        abstract fun channel(): ByteReadChannel
    }

    abstract class NoContent : OutgoingContent()

    abstract class ByteArrayContent : OutgoingContent() {
        abstract fun bytes(): ByteArray
    }

    open fun contentType(): ContentType? = null
    abstract fun contentLength(): Long?
    open fun headers(): Headers = Headers.Empty

    open fun trailers(): HttpStatusCode? = null
}
