package app.cache

import Pa.B_2
import Pa.J_2
import Pa.k_2
import Pa.l_2
import Q9.Q
import Q9.Z0_2
import androidx.appcompat.app.u
import i2.F_2
import i2.c_2
import i2.e_2
import kotlin.coroutines.CoroutineContext

public class DiskLruCache internal constructor(
    fileSystem: k_2,
    private val directory: B_2,
    context: CoroutineContext,
    private val maxSize: Long,
    private val appVersion: Int,
    private val valueCount: Int,
) : AutoCloseable {
    /**
     * Both must be positive; a zero or negative maxSize or valueCount fails construction with
     * IllegalArgumentException.
     */
    init {
        require(maxSize > 0) { "maxSize <= 0" }
        require(valueCount > 0) { "valueCount <= 0" }
    }

    private var size = 0L
    private var journalWriter: Pa.e_2? = null
    private var initialized = false
    private var closed = false
    private var trimPending = false
    private val forwardingFileSystem = ParentCreatingFileSystem(fileSystem)
    private val journalFile: B_2
    private val journalFileTmp: B_2
    private val journalFileBackup: B_2
    private val lruEntries = c_2.b<String, Editor>()
    /**
     * limitedParallelism(1) keeps work in cleanupScope from running concurrently with itself,
     * whichever dispatcher the ?: picks.
     */
    private val cleanupScope = Q.a(context + Z0_2.b() + (F_2.j(context) ?: e_2.a()).limitedParallelism(1))
    private val lock = Any()

    init {
        journalFile = directory.n("journal")
        journalFileTmp = directory.n("journal.tmp")
        journalFileBackup = directory.n("journal.bkp")
    }

    private fun evictEntry(): Boolean {
        for (toEvict in lruEntries.values) {
            u.a(toEvict)

            throw NullPointerException()
        }

        return false
    }

    /**
     * Loops while size exceeds maxSize; trimPending is cleared only once size fits, and stays set
     * if evictEntry returns false first.
     */
    private fun trimToSize() {
        while (size > maxSize) {
            if (!evictEntry()) return
        }

        trimPending = false
    }

    /**
     * A call before initialization, or after close, only marks the cache closed and returns, so
     * repeated calls are harmless.
     */
    override fun close() {
        synchronized(lock) {
            if (!initialized || closed) {
                closed = true

                return
            }

            for (entry in lruEntries.values.toTypedArray()) {
                throw NullPointerException()
            }

            trimToSize()

            Q.e(cleanupScope)
            journalWriter!!.close()
            journalWriter = null
            closed = true
        }
    }

    /**
     * When file has a parent (i() non-null), passes it to c before delegating c0 with the same
     * arguments.
     */
    private class ParentCreatingFileSystem(delegate: k_2) : l_2(delegate) {
        override fun c0(file: B_2, mustCreate: Boolean): J_2 {
            file.i()?.let { c(it) }

            return super.c0(file, mustCreate)
        }
    }

    internal abstract inner class Editor

    companion object {
        /**
         * Keys must be 1 to 120 chars of lowercase letters, digits, underscore or hyphen; "img_42"
         * matches, "Img" or an empty string do not.
         */
        private val FILE_NAME_REGEX = Regex("[a-z0-9_-]{1,120}")
    }
}
