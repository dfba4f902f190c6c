package app.keycache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore

/**
 * Runs [candidateAttempt] for every candidate concurrently, each under the
 * semaphore, waits for all of them and keeps the non-null results.
 */
@Suppress("MemberVisibilityCanBePrivate")
internal suspend fun CoroutineScope.candidateFanOut(
    candidates: List<Candidate>,
    semaphore: Semaphore,
    keyCache: KeyCache,
): List<Candidate> =
    candidates
        .map { candidate -> async { candidateAttempt(semaphore, keyCache, candidate) } }
        .awaitAll()
        .filterNotNull()
