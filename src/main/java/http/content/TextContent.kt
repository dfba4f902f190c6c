/*
 * Holds text as bytes encoded once, in the content type's charset or UTF-8 if none is set, so the
 * reported length counts bytes rather than characters.
 */
package http.content

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.charset

class TextContent(private val text: String, private val contentType: ContentType, private val trailers: HttpStatusCode? = null) : OutgoingContent.ByteArrayContent() {
    private val bytes = text.toByteArray(contentType.charset() ?: Charsets.UTF_8)
    /**
     * Under UTF-8 a single "é" gives length 2, not 1.
     */
    override fun contentLength(): Long = bytes.size.toLong()
    override fun contentType(): ContentType = contentType
    override fun trailers(): HttpStatusCode? = trailers
    override fun bytes(): ByteArray = bytes

    override fun toString(): String {
        return "TextContent[${contentType()}] \"${text.take(30)}\""
    }
}
