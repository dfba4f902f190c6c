/*
 * Checks that the disk cache evicts by least recent use within a byte limit, and that its contents
 * and size come back after closing and reopening on the same directory. Each value is one UTF-8
 * file written through an editor and committed, so a key's size is its string length in bytes.
 */
package app.cache

import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DiskLruCacheTest {

    private val fileSystem = FileSystem.SYSTEM
    private val directory = Files.createTempDirectory("disk-cache").toOkioPath()

    /**
     * Each call opens a new cache on the same temporary directory, so a second open reads what the
     * first one left. The limit is 10 bytes, with one file per entry.
     */
    private fun open() = DiskLruCache(fileSystem, directory, Dispatchers.IO, maxSize = 10, appVersion = 1, valueCount = 1)

    private fun DiskLruCache.put(key: String, value: String) {
        // The !! fails the test if the cache does not hand out an editor for the key.
        val editor = edit(key)!!
        fileSystem.write(editor.file(0)) { writeUtf8(value) }
        editor.commit()
    }

    /**
     * A key with no entry reads as null.
     */
    private fun DiskLruCache.read(key: String): String? = get(key)?.let { fileSystem.read(it.file(0)) { readUtf8() } }

    @Test
    fun evictsTheLeastRecentlyUsedAndSurvivesAReopen() {
        open().use { cache ->
            cache.put("a", "aaaa")
            cache.put("b", "bbbb")
            assertEquals("aaaa", cache.read("a"))
            // 12 bytes exceed the 10 allowed: "b", read least recently, goes.
            cache.put("c", "cccc")
        }

        open().use { cache ->
            assertEquals("aaaa", cache.read("a"))
            assertNull(cache.read("b"))
            assertEquals("cccc", cache.read("c"))
            // a and c hold 4 bytes each, so 8. Eviction brought the total under 10 and nothing
            // came back on reopen.
            assertEquals(8L, cache.size())
        }
        // Runs only after both blocks, so the reopen can find the first cache's files.
        fileSystem.deleteRecursively(directory)
    }
}
