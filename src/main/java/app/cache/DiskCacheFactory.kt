package app.cache

import Pa.B_2
import Pa.k_2
import kotlin.coroutines.CoroutineContext

class DiskCacheFactory(
    override val maxSize: Long,
    override val directory: B_2,
    override val fileSystem: k_2,
    context: CoroutineContext,
) : CacheFactory {
    /**
     * Built once per factory; appVersion 3 and valueCount 2 are fixed here, not taken from
     * callers.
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
