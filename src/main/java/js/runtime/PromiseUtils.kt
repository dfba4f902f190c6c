/*
 * Turns a settled Deferred's failure back into a thrown exception. awaitSettled joins without
 * throwing, then throwIfRejected checks whether the Deferred was cancelled and rethrows the
 * failure behind it.
 */
package js.runtime

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.InternalCoroutinesApi

object PromiseUtils {
    @OptIn(InternalCoroutinesApi::class)
    fun throwIfRejected(promise: Deferred<*>) {
        if (!promise.isCancelled) return

        val rejection: Throwable = try {
            promise.getCancellationException()
        } catch (e: Throwable) {
            throw CancellationException("Promise was rejected or cancelled").apply { initCause(e) }
        }

        // Prefers the wrapped cause, so the original failure surfaces; a plain cancellation with
        // no cause throws the CancellationException itself.
        throw rejection.cause ?: rejection
    }

    // Waits for the promise to settle, then rethrows its failure if it was cancelled
    suspend fun awaitSettled(promise: Deferred<*>) {
        promise.join()
        throwIfRejected(promise)
    }
}
