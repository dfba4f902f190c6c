package app.cache

import java.io.IOException
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okio.BufferedSink
import okio.FileSystem
import okio.ForwardingFileSystem
import okio.Path
import okio.Sink
import okio.buffer

public class DiskLruCache internal constructor(
    fileSystem: FileSystem,
    private val directory: Path,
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
    private var operationsSinceRewrite = 0
    private var journalWriter: BufferedSink? = null
    private var initialized = false
    private var closed = false
    private var trimPending = false
    private val forwardingFileSystem = ParentCreatingFileSystem(fileSystem)
    private val journalFile: Path
    private val journalFileTmp: Path
    private val journalFileBackup: Path
    // Access-ordered, so iteration starts at the least recently used entry.
    private val lruEntries = LinkedHashMap<String, Entry>(0, 0.75f, true)
    /**
     * limitedParallelism(1) keeps work in cleanupScope from running concurrently with itself,
     * whichever dispatcher the ?: picks.
     */
    private val cleanupScope = CoroutineScope(context + SupervisorJob() + ((context[ContinuationInterceptor] as? CoroutineDispatcher) ?: Dispatchers.IO).limitedParallelism(1))
    private val lock = Any()

    init {
        journalFile = directory.resolve("journal")
        journalFileTmp = directory.resolve("journal.tmp")
        journalFileBackup = directory.resolve("journal.bkp")
    }

    /**
     * Reads the journal an earlier run left in [directory], so its entries survive a reopen, then
     * writes it out again without the lines that no longer count. Runs once; every other call
     * does it first.
     */
    fun initialize() {
        synchronized(lock) {
            if (initialized) return

            // A temporary journal is a rewrite that never finished: the last complete one stands.
            forwardingFileSystem.delete(journalFileTmp)
            if (forwardingFileSystem.exists(journalFileBackup)) {
                if (forwardingFileSystem.exists(journalFile)) {
                    forwardingFileSystem.delete(journalFileBackup)
                } else {
                    forwardingFileSystem.atomicMove(journalFileBackup, journalFile)
                }
            }

            if (forwardingFileSystem.exists(journalFile)) {
                try {
                    readJournal()
                    processJournal()
                } catch (e: IOException) {
                    // A journal that cannot be read is not trusted: the cache starts empty.
                    lruEntries.clear()
                    size = 0
                    forwardingFileSystem.deleteRecursively(directory)
                }
            }

            writeJournal()
            initialized = true
        }
    }

    private fun readJournal() {
        forwardingFileSystem.read(journalFile) {
            val header = List(5) { readUtf8LineStrict() }
            if (header != listOf(MAGIC, VERSION, appVersion.toString(), valueCount.toString(), "")) {
                throw IOException("unexpected journal header: $header")
            }
            while (true) {
                readJournalLine(readUtf8Line() ?: break)
            }
        }
    }

    private fun readJournalLine(line: String) {
        val parts = line.split(' ')
        val key = parts.getOrNull(1) ?: throw IOException("unexpected journal line: $line")
        if (parts[0] == REMOVE && parts.size == 2) {
            lruEntries.remove(key)
            return
        }

        // getOrPut reads the entry, which also moves it to the most recently used end.
        val entry = lruEntries.getOrPut(key) { Entry(key) }
        when {
            parts[0] == CLEAN && parts.size == 2 + valueCount -> {
                entry.readable = true
                entry.currentEditor = null
                for (i in 0 until valueCount) {
                    entry.lengths[i] = parts[2 + i].toLongOrNull() ?: throw IOException("unexpected journal line: $line")
                }
            }
            parts[0] == DIRTY && parts.size == 2 -> entry.currentEditor = Editor(entry)
            parts[0] == READ && parts.size == 2 -> Unit
            else -> throw IOException("unexpected journal line: $line")
        }
    }

    /**
     * Counts the size of the complete entries and drops the ones whose edit never finished,
     * together with their files.
     */
    private fun processJournal() {
        var total = 0L
        val iterator = lruEntries.values.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.currentEditor == null) {
                total += entry.lengths.sum()
            } else {
                entry.currentEditor = null
                for (i in 0 until valueCount) {
                    forwardingFileSystem.delete(entry.cleanFiles[i])
                    forwardingFileSystem.delete(entry.dirtyFiles[i])
                }
                iterator.remove()
            }
        }
        size = total
    }

    /**
     * Writes the current entries to a new journal; the old one is kept as the backup until the new
     * one is in place.
     */
    private fun writeJournal() {
        journalWriter?.close()

        forwardingFileSystem.write(journalFileTmp) {
            writeUtf8(MAGIC).writeByte('\n'.code)
            writeUtf8(VERSION).writeByte('\n'.code)
            writeDecimalLong(appVersion.toLong()).writeByte('\n'.code)
            writeDecimalLong(valueCount.toLong()).writeByte('\n'.code)
            writeByte('\n'.code)
            for (entry in lruEntries.values) {
                if (entry.currentEditor != null) {
                    writeUtf8(DIRTY).writeByte(' '.code).writeUtf8(entry.key)
                } else {
                    writeUtf8(CLEAN).writeByte(' '.code).writeUtf8(entry.key)
                    entry.lengths.forEach { writeByte(' '.code).writeDecimalLong(it) }
                }
                writeByte('\n'.code)
            }
        }

        if (forwardingFileSystem.exists(journalFile)) {
            forwardingFileSystem.atomicMove(journalFile, journalFileBackup)
            forwardingFileSystem.atomicMove(journalFileTmp, journalFile)
            forwardingFileSystem.delete(journalFileBackup)
        } else {
            forwardingFileSystem.atomicMove(journalFileTmp, journalFile)
        }

        journalWriter = forwardingFileSystem.appendingSink(journalFile).buffer()
        operationsSinceRewrite = 0
    }

    /**
     * Returns the files of the entry for [key], or null when there is none or its first edit has
     * not been committed yet.
     */
    fun get(key: String): Snapshot? {
        synchronized(lock) {
            checkNotClosed()
            validateKey(key)
            initialize()

            val entry = lruEntries[key] ?: return null
            if (!entry.readable) return null

            operationsSinceRewrite++
            journalWriter!!.writeUtf8(READ).writeByte(' '.code).writeUtf8(key).writeByte('\n'.code)
            if (journalRewriteRequired()) launchCleanup()

            return Snapshot(entry.cleanFiles)
        }
    }

    /**
     * Starts an edit of the entry for [key], new or existing; null while another edit of the same
     * key is open.
     */
    fun edit(key: String): Editor? {
        synchronized(lock) {
            checkNotClosed()
            validateKey(key)
            initialize()

            var entry = lruEntries[key]
            if (entry?.currentEditor != null) return null

            // The DIRTY line goes out before any file is made, so a crash leaves nothing untracked.
            journalWriter!!.apply {
                writeUtf8(DIRTY).writeByte(' '.code).writeUtf8(key).writeByte('\n'.code)
                flush()
            }

            if (entry == null) {
                entry = Entry(key)
                lruEntries[key] = entry
            }
            val editor = Editor(entry)
            entry.currentEditor = editor
            return editor
        }
    }

    /** The total number of bytes of the committed values. */
    fun size(): Long {
        synchronized(lock) {
            initialize()
            return size
        }
    }

    private fun completeEdit(editor: Editor, success: Boolean) {
        synchronized(lock) {
            val entry = editor.entry
            // The entry was removed while this edit was open: what it wrote is dropped.
            if (entry.currentEditor !== editor) {
                entry.dirtyFiles.forEach { forwardingFileSystem.delete(it) }
                return
            }

            if (success) {
                // Values the edit did not write keep their committed file; a new entry gets an
                // empty one, so every entry is complete.
                for (i in 0 until valueCount) {
                    val dirty = entry.dirtyFiles[i]
                    val clean = entry.cleanFiles[i]
                    if (forwardingFileSystem.exists(dirty)) {
                        forwardingFileSystem.atomicMove(dirty, clean)
                    } else if (!forwardingFileSystem.exists(clean)) {
                        forwardingFileSystem.sink(clean, false).close()
                    }
                    val newLength = forwardingFileSystem.metadata(clean).size ?: 0L
                    size += newLength - entry.lengths[i]
                    entry.lengths[i] = newLength
                }
            } else {
                entry.dirtyFiles.forEach { forwardingFileSystem.delete(it) }
            }
            entry.currentEditor = null

            operationsSinceRewrite++
            journalWriter!!.apply {
                if (success || entry.readable) {
                    entry.readable = true
                    writeUtf8(CLEAN).writeByte(' '.code).writeUtf8(entry.key)
                    entry.lengths.forEach { writeByte(' '.code).writeDecimalLong(it) }
                } else {
                    // An aborted first edit leaves nothing behind.
                    lruEntries.remove(entry.key)
                    writeUtf8(REMOVE).writeByte(' '.code).writeUtf8(entry.key)
                }
                writeByte('\n'.code)
                flush()
            }

            if (size > maxSize) trimPending = true
            if (trimPending || journalRewriteRequired()) launchCleanup()
        }
    }

    /** Removes the entry for [key] and its files; false when there was none. */
    fun remove(key: String): Boolean {
        synchronized(lock) {
            checkNotClosed()
            validateKey(key)
            initialize()

            val entry = lruEntries[key] ?: return false
            return removeEntry(entry)
        }
    }

    private fun removeEntry(entry: Entry): Boolean {
        // An edit still open on the entry is detached: its commit then writes nothing.
        entry.currentEditor = null
        for (i in 0 until valueCount) {
            forwardingFileSystem.delete(entry.cleanFiles[i])
            size -= entry.lengths[i]
            entry.lengths[i] = 0
        }

        operationsSinceRewrite++
        journalWriter?.apply {
            writeUtf8(REMOVE).writeByte(' '.code).writeUtf8(entry.key).writeByte('\n'.code)
            flush()
        }
        lruEntries.remove(entry.key)
        return true
    }

    /**
     * Trims and compacts the journal off the caller's thread; the lock keeps it from running
     * beside another call.
     */
    private fun launchCleanup() {
        cleanupScope.launch {
            synchronized(lock) {
                if (!initialized || closed) return@launch
                try {
                    trimToSize()
                    if (journalRewriteRequired()) writeJournal()
                } catch (e: IOException) {
                    // Left for the next edit to try again; trimPending stays set.
                }
            }
        }
    }

    /** The journal is rewritten once it holds this many lines that no longer count. */
    private fun journalRewriteRequired(): Boolean = operationsSinceRewrite >= 2000

    private fun checkNotClosed() {
        check(!closed) { "cache is closed" }
    }

    private fun validateKey(key: String) {
        require(FILE_NAME_REGEX.matches(key)) { "keys must match regex [a-z0-9_-]{1,120}: \"$key\"" }
    }

    private fun evictEntry(): Boolean {
        for (toEvict in lruEntries.values) {
            // The least recently used entry goes first; one being written is left to its edit.
            if (toEvict.currentEditor == null) {
                removeEntry(toEvict)
                return true
            }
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
                // An edit still open is dropped rather than left half-written.
                entry.currentEditor?.let { completeEdit(it, false) }
            }

            trimToSize()

            cleanupScope.cancel()
            journalWriter!!.close()
            journalWriter = null
            closed = true
        }
    }

    /**
     * When file has a parent, creates it before delegating sink with the same arguments.
     */
    private class ParentCreatingFileSystem(delegate: FileSystem) : ForwardingFileSystem(delegate) {
        override fun sink(file: Path, mustCreate: Boolean): Sink {
            file.parent?.let { createDirectories(it) }

            return super.sink(file, mustCreate)
        }
    }

    /** The committed files of one entry, one per value, as they were when it was read. */
    class Snapshot internal constructor(private val files: List<Path>) {
        fun file(index: Int): Path = files[index]
    }

    /**
     * One open edit of an entry: values are written to [file] and take effect on [commit].
     */
    inner class Editor internal constructor(internal val entry: Entry) {
        /** The file to write value [index] to; it exists, empty, until written. */
        fun file(index: Int): Path {
            synchronized(lock) {
                val file = entry.dirtyFiles[index]
                if (!forwardingFileSystem.exists(file)) forwardingFileSystem.sink(file, false).close()
                return file
            }
        }

        fun commit() = completeEdit(this, true)

        fun abort() = completeEdit(this, false)
    }

    internal inner class Entry(val key: String) {
        val lengths = LongArray(valueCount)
        val cleanFiles = List(valueCount) { directory.resolve("$key.$it") }
        val dirtyFiles = List(valueCount) { directory.resolve("$key.$it.tmp") }
        var readable = false
        var currentEditor: Editor? = null
    }

    companion object {
        /**
         * Keys must be 1 to 120 chars of lowercase letters, digits, underscore or hyphen; "img_42"
         * matches, "Img" or an empty string do not.
         */
        private val FILE_NAME_REGEX = Regex("[a-z0-9_-]{1,120}")

        private const val MAGIC = "libcore.io.DiskLruCache"
        private const val VERSION = "1"
        private const val CLEAN = "CLEAN"
        private const val DIRTY = "DIRTY"
        private const val REMOVE = "REMOVE"
        private const val READ = "READ"
    }
}
