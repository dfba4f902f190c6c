package app.agentclient

import io.ktor.client.content.ProgressListener

/**
 * Reports an upload's progress as the sent fraction, 0 to 1; nothing is reported while the
 * length is unknown.
 */
internal class UploadProgressListener(
    private val progress: (Float) -> Unit,
) : ProgressListener {
    override suspend fun onProgress(bytesSentTotal: Long, contentLength: Long?) {
        if (contentLength == null || contentLength <= 0) return
        progress(bytesSentTotal.toFloat() / contentLength)
    }
}
