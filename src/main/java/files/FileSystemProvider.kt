package files

import okio.FileSystem

/** The file system the app reads its photos and documents from. */
object FileSystemProvider {
    fun get(): FileSystem = FileSystem.SYSTEM
}
