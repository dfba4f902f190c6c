/*
 * Wraps collectAsStateWithLifecycle for screens. The returned State starts from the StateFlow's
 * current value, and the function must be called inside composition.
 */
package app.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow

/**
 * Collects a ViewModel's state into Compose state while the screen is at least started.
 */
object StateCollector {
    @Composable
    fun <T> collectState(state: StateFlow<T>): State<T> = state.collectAsStateWithLifecycle()
}
