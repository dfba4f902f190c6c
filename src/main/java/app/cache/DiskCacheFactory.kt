/*
 * Holds one DiskLruCache built from this factory's size, directory and file system.
 */
package app.cache

import okio.FileSystem
import okio.Path
import kotlin.coroutines.CoroutineContext

class DiskCacheFactory(
    override val maxSize: Long,
    override val directory: Path,
    override val fileSystem: FileSystem,
    context: CoroutineContext,
) : CacheFactory {
    /**
     * A different appVersion or valueCount fails the journal header check, so initialize() deletes
     * the existing cache directory.
     */
    private val diskLruCache = DiskLruCache(
        fileSystem = fileSystem,
        directory = directory,
        context = context,
        maxSize = maxSize,
        appVersion = 3,
        valueCount = 2,
    )

    companion object
}
