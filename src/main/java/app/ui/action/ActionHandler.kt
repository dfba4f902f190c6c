/*
 * Collects a flow of actions only while the lifecycle is at least STARTED, and restarts collection
 * each time it returns there. Each action is passed to the most recent `onAction`.
 */
package app.ui.action

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

@Composable
fun ActionHandler(flow: Flow<Any>, onAction: suspend (Any) -> Unit) {

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keeps the latest lambda without restarting the effect when `onAction` changes between
    // recompositions.
    val rememberAction by rememberUpdatedState(onAction)

    // The effect restarts only when the flow or the lifecycle instance changes.
    LaunchedEffect(flow, lifecycleOwner.lifecycle) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            withContext(Dispatchers.Main.immediate) {
                flow.collect { action -> rememberAction(action) }
            }
        }
    }
}
