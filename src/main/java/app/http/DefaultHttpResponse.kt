/*
 * Adapts finished response data into this module's HttpResponse type. Every value is copied from
 * HttpResponseData once, at construction, and the getters then return those stored values.
 */
package app.http

import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpResponseData
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.CoroutineContext

class DefaultHttpResponse constructor(
    private val call: HttpClientCall,
    responseData: HttpResponseData
) : HttpResponse() {

    /**
     * Coroutines that use this response as their scope run in the call's context.
     */
    override val coroutineContext: CoroutineContext = responseData.callContext

    private val version: HttpProtocolVersion = responseData.version

    private val status: HttpStatusCode = responseData.statusCode

    override val headers: Headers = responseData.headers

    private val requestTime: GMTDate = responseData.requestTime

    private val responseTime: GMTDate = responseData.responseTime

    // Falls back to an empty channel when the body is not a channel
    private val content: ByteReadChannel = responseData.body as? ByteReadChannel ?: ByteReadChannel.Empty

    // HttpResponse is a Java class: its getters are overridden as functions.
    override fun getCall(): HttpClientCall = call

    override fun getVersion(): HttpProtocolVersion = version

    override fun getStatus(): HttpStatusCode = status

    override fun getRequestTime(): GMTDate = requestTime

    override fun getResponseTime(): GMTDate = responseTime

    /**
     * Returns the same channel instance on every call, so bytes read by one consumer are no longer
     * there for the next.
     */
    override fun getContent(): ByteReadChannel = content
}
