/*
 * Hands every caller Okio's single FileSystem.SYSTEM, which is backed by the device's real files.
 */
package files

import okio.FileSystem

/** The file system the app reads and writes its files on. */
object FileSystemProvider {
    fun get(): FileSystem = FileSystem.SYSTEM
}
