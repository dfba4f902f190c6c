/*
 * Locks a sibling "<filename>.lck" file across processes: acquire blocks in FileChannel.lock until
 * it is granted, and release closes the channel, which frees the lock.
 */
package app.filelock

import java.io.File
import java.io.FileOutputStream
import java.nio.channels.FileChannel

internal class FileChannelLock(
    filename: String
) {
    private var channel: FileChannel? = null

    private val path: String = "$filename.lck"

    fun acquire() {
        // A non-null channel means the lock is held, so repeat calls do nothing.
        if (channel != null) {
            return
        }

        try {
            val file = File(path)
            file.parentFile?.mkdirs()
            channel = FileOutputStream(file).channel
            channel?.lock()
        } catch (throwable: Throwable) {
            // On failure the channel is closed and cleared, so a later acquire starts over.
            channel?.close()
            channel = null
            throw IllegalStateException("Unable to lock file: '$path'.", throwable)
        }
    }

    fun release() {
        val resolved = channel
        if (resolved == null) {
            return
        }

        try {
            resolved.close()
        } finally {
            channel = null
        }
    }
}
