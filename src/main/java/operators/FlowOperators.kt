/*
 * Two cold flow operators. Their state (the last emit time and the running index) lives inside the
 * flow block, so every collection starts afresh and collectors share nothing.
 */
package operators

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Passes a value on at once and drops those that follow within [millis] of it, so a double tap
 * or a repeated result acts once without waiting for the input to settle.
 */
fun <T> Flow<T>.debounceInput(millis: Long): Flow<T> = flow {
    var lastEmitted: Long? = null
    collect { value ->
        val now = System.nanoTime() / 1_000_000
        val last = lastEmitted
        if (last == null || now - last >= millis) {
            lastEmitted = now
            emit(value)
        }
    }
}

/** Maps each value together with its position in the flow, counting from 0 for each collector. */
fun <T, R> Flow<T>.mapIndexed(transform: suspend (index: Int, value: T) -> R): Flow<R> = flow {
    var index = 0
    collect { value -> emit(transform(index++, value)) }
}
