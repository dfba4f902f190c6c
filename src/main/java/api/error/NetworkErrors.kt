/*
 * Logs DNS, connection, timeout and TLS failures and rethrows them as the shared
 * NetworkException.DEFAULT; any other throwable returns without effect.
 */
package api.error

import app.errors.AppException.NetworkException
import app.logging.ExceptionLoggers
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

fun checkNetworkError(e: Throwable) {
    if (e is UnknownHostException
        || e is ConnectException
        || e is SocketTimeoutException
        || e is SSLException
    ) {
        ExceptionLoggers.logException("Network error ${e.message}", e)
        throw NetworkException.DEFAULT
    }
}
