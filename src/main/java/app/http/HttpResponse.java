/*
 * Abstract HTTP response that is also a coroutine scope; subclasses supply the call, the body as a
 * byte channel, request and response times, protocol version and status.
 */
package app.http;

import io.ktor.client.call.HttpClientCall;
import io.ktor.http.HttpMessage;
import io.ktor.http.HttpProtocolVersion;
import io.ktor.http.HttpStatusCode;
import io.ktor.util.date.GMTDate;
import io.ktor.utils.io.ByteReadChannel;

import kotlinx.coroutines.CoroutineScope;

public abstract class HttpResponse implements HttpMessage, CoroutineScope {
    
    public abstract HttpClientCall getCall();

    public abstract ByteReadChannel getContent();

    public abstract GMTDate getRequestTime();

    public abstract GMTDate getResponseTime();

    public abstract HttpProtocolVersion getVersion();

    public abstract HttpStatusCode getStatus();

    public String toString() {
        // Reads the URL through the call's request, so getCall() must already return a call.
        return "HttpResponse[" + getCall().getRequest().getUrl() + ", " + getVersion() + ']';
    }
}
