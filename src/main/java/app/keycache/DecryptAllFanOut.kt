package app.keycache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore

/**
 * Runs [pendingDecryptAttempt] for every entry concurrently, each under the
 * semaphore, and puts all results into [decrypted].
 */
@Suppress("MemberVisibilityCanBePrivate")
internal suspend fun CoroutineScope.decryptAllFanOut(
    entries: List<KeyCache.KeyBundle.KeyBundleEntry>,
    semaphore: Semaphore,
    keyCache: KeyCache,
    decrypted: MutableMap<String, ByteArray>,
) {
    // Map writes happen only after awaitAll, on this coroutine, so no locking is needed; if any
    // store throws, nothing is written.
    entries
        .map { entry -> async { pendingDecryptAttempt(semaphore, keyCache, entry) } }
        .awaitAll()
        .forEach { (processedKey, plainText) ->
            decrypted[processedKey] = plainText
        }
}
