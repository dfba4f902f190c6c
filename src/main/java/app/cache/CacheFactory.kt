/*
 * Supplies the size limit, location and file system a disk cache is built with.
 */
package app.cache

import okio.FileSystem
import okio.Path

/**
 * A disk cache's setup: how many bytes it may hold and where, on which file system.
 */
interface CacheFactory {
    val maxSize: Long
    val directory: Path
    val fileSystem: FileSystem
}
