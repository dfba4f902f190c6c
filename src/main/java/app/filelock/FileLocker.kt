/*
 * Runs an action under a per-filename lock. Threads in this process share one ReentrantLock from a
 * registry keyed by filename. When isPersistent is true, a FileChannelLock also excludes other
 * processes while the action runs.
 */
package app.filelock

import java.util.concurrent.locks.ReentrantLock

class FileLocker(
    filename: String,
    isPersistent: Boolean,
) {

    private val mutex = getOrCreateMutex(filename)

    private val fileLock: FileChannelLock? = when {
        isPersistent -> createFileLock(filename)
        else -> null
    }

    // Failures while acquiring the file lock go to onLockError; failures of the action itself are rethrown.
    fun <T> withLock(
        onLocked: () -> T,
        onLockError: (Throwable) -> Nothing
    ): T {
        mutex.lock()
        var lockAcquired = false
        try {
            fileLock?.acquire()
            // The flag is set only after acquire returns, so a throw from onLocked or from release
            // is rethrown.
            lockAcquired = true
            try {
                return onLocked()
            } finally {
                fileLock?.release()
            }
        } catch (e: Throwable) {
            if (lockAcquired) {
                throw e
            }
            onLockError(e)
        } finally {
            mutex.unlock()
        }
    }

    companion object {
        /**
         * Entries are never removed, and the map is read and written only under the companion's
         * monitor.
         */
        private val lockRegistry = mutableMapOf<String, ReentrantLock>()

        private fun getOrCreateMutex(filename: String) = synchronized(this) {
            lockRegistry.getOrPut(filename) { ReentrantLock() }
        }

        private fun createFileLock(filename: String) = FileChannelLock(filename)
    }
}
