/*
 * Turns Ktor's byte-count progress callbacks into a single fraction for the caller's lambda.
 */
package app.agentclient

import io.ktor.client.content.ProgressListener

/** Reports an upload's progress as the share of the body sent, from 0 to 1. */
internal class UploadProgressListener(
    private val progress: (Float) -> Unit,
) : ProgressListener {

    override suspend fun onProgress(bytesSentTotal: Long, contentLength: Long?) {
        // Without a known length there is no share to report.
        if (contentLength == null || contentLength <= 0) return
        // Both counts are divided as Float: 512 of 2048 bytes sent reports 0.25, and the whole
        // body reports 1.
        progress(bytesSentTotal.toFloat() / contentLength)
    }
}
