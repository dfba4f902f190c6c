package flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn as shareInFlow
import kotlinx.coroutines.flow.stateIn as stateInFlow

/**
 * Creates a [MutableSharedFlow] with configurable replay, extra capacity, and overflow strategy.
 *
 * @param replay Number of most recent values to replay to new collectors.
 * @param extraBufferCapacity Extra buffer capacity beyond [replay] to avoid suspension on emit.
 * @param onBufferOverflow How to handle values when extra capacity is exhausted.
 * @return A configured [MutableSharedFlow].
 */
fun <T> createSharedFlow(
    replay: Int = 0,
    extraBufferCapacity: Int = 1,
    onBufferOverflow: BufferOverflow = BufferOverflow.DROP_OLDEST,
): MutableSharedFlow<T> {
    // Replay 0 means emissions made while no collector is subscribed are lost. With DROP_OLDEST
    // and one extra slot, emit never suspends and tryEmit always succeeds; a full buffer drops its
    // oldest value. Negative sizes are rejected, and so is replay plus extra capacity of 0 with a
    // policy other than SUSPEND.
    return MutableSharedFlow(
        replay = replay,
        extraBufferCapacity = extraBufferCapacity,
        onBufferOverflow = onBufferOverflow,
    )
}

/**
 * Converts this flow to a [SharedFlow] that shares emissions and caches the latest value.
 *
 * @param scope Coroutine scope used for sharing.
 * @param started Controls when sharing starts/stops.
 * @param replay Number of most recent values to replay. Defaults to 1 so the latest value is available.
 * @return The resulting [SharedFlow].
 */
fun <T> Flow<T>.shareIn(
    scope: CoroutineScope,
    started: SharingStarted = SharingStarted.Eagerly,
    replay: Int = 1,
): SharedFlow<T> = shareInFlow(scope, started, replay)

/**
 * Converts this flow to a state flow that holds the latest value and replays it to new collectors.
 *
 * @param scope Coroutine scope used for sharing.
 * @param started Controls when sharing starts/stops.
 * @param initialValue Value to use before the upstream emits.
 * @return The resulting [SharedFlow] containing the latest value.
 */
fun <T> Flow<T>.stateIn(
    scope: CoroutineScope,
    started: SharingStarted = SharingStarted.Eagerly,
    initialValue: T,
): SharedFlow<T> = stateInFlow(scope, started, initialValue)
