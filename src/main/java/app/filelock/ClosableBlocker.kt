/*
 * Counts outstanding blocks: tryBlock adds one unless the closed flag is set, and every successful
 * tryBlock needs exactly one matching unblock.
 */
package app.filelock

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class ClosableBlocker(
    private val closeAction: () -> Unit
) {
    private val blockCount = AtomicInteger(0)

    private val closed = AtomicBoolean(false)
    private val isClosed get() = closed.get()

    /**
     * The flag check and the increment share the monitor that unblock uses, so they are never
     * interleaved with it.
     */
    fun tryBlock(): Boolean = synchronized(this) {
        if (isClosed) {
            return false
        }
        blockCount.incrementAndGet()
        true
    }

    fun unblock() = synchronized(this) {
        val value = blockCount.decrementAndGet()
        if (value < 0) {
            throw IllegalStateException("Unbalanced call to unblock() detected.")
        }
    }
}
