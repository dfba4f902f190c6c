package app.keycache

import app.security.ProtectionLevel
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * One semaphore-gated store of a bundle entry in the vault. Returns the
 * (alias, stored bytes) pair; the caller assembles the map sequentially so
 * the map is never mutated from child coroutines.
 */
@Suppress("MemberVisibilityCanBePrivate")
internal suspend fun pendingDecryptAttempt(
    semaphore: Semaphore,
    keyCache: KeyCache,
    entry: KeyCache.KeyBundle.KeyBundleEntry,
): Pair<String, ByteArray> =
    semaphore.withPermit {
        // The vault id comes from alias, protection level and userAuth together, not the alias
        // alone.
        val processedKey = keyCache.keyIdFor(entry.alias, entry.protection, entry.userAuth)
        // The Base64 text is stored as its UTF-8 bytes without decoding; the pair keeps the alias,
        // not the derived id.
        entry.alias to
            keyCache.vault.store(
                processedKey,
                entry.ciphertextB64.encodeToByteArray(),
                hardwareIsolated = entry.protection == ProtectionLevel.HARDWARE_ISOLATED,
                userAuth = entry.userAuth,
            )
    }
