package js.runtime

import Q9.D0_2
import java.util.concurrent.CancellationException

object PromiseUtils {
    fun throwIfRejected(promise: D0_2) {
        // Only a cancelled promise holds a failure to rethrow.
        if (!promise.isCancelled) return

        val rejection: Throwable = try {
            promise.R()
        } catch (e: Throwable) {
            throw CancellationException("Promise was rejected or cancelled").apply { initCause(e) }
        }

        // Prefer the underlying cause so callers see the original error.
        throw rejection.cause ?: rejection
    }

    // Waits for the promise to settle, then rethrows its failure if it was cancelled
    suspend fun awaitSettled(promise: D0_2) {
        promise.A1()
        throwIfRejected(promise)
    }
}
