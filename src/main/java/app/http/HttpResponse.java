package app.http;

import N8.e_2;

import Q8.D_2;
import Q8.E_2;

import io.ktor.client.call.HttpClientCall;
import io.ktor.http.HttpMessage;
import io.ktor.util.date.GMTDate;
import io.ktor.utils.io.ByteReadChannel;

import kotlinx.coroutines.CoroutineScope;

/**
 * A received response: call, body channel, timing, protocol version and status, carrying its own
 * coroutine context.
 */
public abstract class HttpResponse implements HttpMessage, CoroutineScope {
    
    public abstract HttpClientCall getCall();

    public abstract ByteReadChannel getContent();

    public abstract GMTDate getRequestTime();

    public abstract GMTDate getResponseTime();

    public abstract E_2 getVersion();

    public abstract D_2 getStatus();

    public String toString() {
        // Builds the text without touching getContent, so printing never reads the body.
        return "HttpResponse[" + e_2.c(this).c() + ", " + getVersion() + ']';
    }
}
