package app.ui.support

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * A lifecycle aware flow collection API that starts collecting the flow when the lifecycle reached the
 * [minActiveState] lifecycle state.
 *
 * The collection on the flow will happen on [Dispatchers.Main.immediate], which means that
 * [collector] will always be called on the main thread.
 *
 * If during the collection the lifecycle drops below [minActiveState], the collection
 * will be cancelled and restarted when the lifecycle is at least [minActiveState]
 * again. The latest [collector] is picked up each time the collection starts.
 *
 * Every time [stream], [lifecycle], [minActiveState] or one of [keys] changes, the previous collection
 * will be cancelled and a new one will be launched in a new coroutine.
 *
 * @param lifecycle The [Lifecycle] used to restart the collection.
 * @param minActiveState [Lifecycle.State] in which the upstream flow should be collected.
 */
@Composable
fun <T> Flow<T>.collectLifecycle(
    stream: Flow<T> = this,
    vararg keys: Any?,
    lifecycle: Lifecycle = LocalLifecycleOwner.current.lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    collector: (T) -> Unit,
) {
    // Keeping the collector in state lets a new lambda from recomposition be used without
    // cancelling and relaunching the collection.
    val collectorState = rememberUpdatedState(collector)

    // The collector is deliberately not a key, so passing a fresh lambda each recomposition
    // doesn't restart collection.
    LaunchedEffect(stream, lifecycle, minActiveState, *keys) {
        // The immediate dispatcher runs the collector on the main thread without an extra dispatch
        // when the caller is already there.
        withContext(Dispatchers.Main.immediate) {
            lifecycle.repeatOnLifecycle(minActiveState) {
                // The collector is read for each item, so a lambda that changes mid-collection
                // gets the next item without a restart.
                stream.collect { item -> collectorState.unwrapState()(item) }
            }
        }
    }
}

private fun <T> State<(T) -> Unit>.unwrapState(): ((T) -> Unit) {
    return this.value
}
