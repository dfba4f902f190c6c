/*
 * Wraps a suspending lambda as read-channel content: writeTo runs the lambda with the given
 * channel as its receiver, and the constructor values are returned as the length, type and
 * trailers.
 */
package http.content

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.utils.io.ByteWriteChannel

class LambdaReadChannelContent(
    private val body: suspend ByteWriteChannel.() -> Unit,
    private val contentType: ContentType?,
    private val trailers: HttpStatusCode? = null,
    private val contentLength: Long? = null
) : OutgoingContent.ReadChannelContent() {
    override fun contentLength(): Long? = contentLength
    override fun contentType(): ContentType? = contentType
    override fun trailers(): HttpStatusCode? = trailers
    override suspend fun writeTo(channel: ByteWriteChannel) {
        body(channel)
    }
}
