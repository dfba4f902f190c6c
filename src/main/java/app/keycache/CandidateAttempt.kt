package app.keycache

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * One semaphore-gated unwrap test of a single [candidate].
 *
 * Returns the candidate only when the unwrap fails because the vault reports the
 * key as missing; returns `null` when the unwrap succeeds or fails for any other
 * reason. Cancellation is rethrown.
 */
@Suppress("TooGenericExceptionCaught", "SwallowedException")
internal suspend fun candidateAttempt(
    semaphore: Semaphore,
    keyCache: KeyCache,
    candidate: Candidate,
): Candidate? {
    semaphore.withPermit {
        return try {
            val userEncryptedRawKey = keyCache.rawKeyFor(candidate.userKey, candidate.protection)
            val encrypted = Base64Codec.decode(candidate.ciphertextB64)
            keyCache.vault.unwrap(userEncryptedRawKey, encrypted)
            // Success means the key is present, so the candidate is dropped.
            null
        } catch (t: Throwable) {
            // Rethrown so the enclosing scope can cancel; catching it would turn a cancelled
            // attempt into a null result.
            if (t is CancellationException) throw t
            val m = t.message.orEmpty()
            // Only these two message texts, matched ignoring case, count as missing; an exception
            // without a message becomes an empty string and yields null.
            val classicalMissing =
                m.contains("No encryption key found", ignoreCase = true) ||
                    m.contains("key not found", ignoreCase = true)
            if (classicalMissing) candidate else null
        }
    }
}
