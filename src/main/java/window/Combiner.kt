/*
 * Turns the listener registration of a WindowExtensions into a cold Flow of layout updates, one
 * registration per collector and context.
 */
package window

import android.content.Context
import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import java.util.concurrent.Executor
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import window.backend.WindowExtensions

/**
 * The [WindowExtensionsProvider] over one [WindowExtensions]: each collector of a context's flow
 * is its listener for as long as it collects.
 */
internal class Combiner(
    private val windowMetricsCalculator: WindowMetricsCalculator,
    private val windowExtensions: WindowExtensions,
    private val executor: Executor,
) : WindowExtensionsProvider {

    override fun createWindowComponent(context: Context): Flow<WindowLayoutInfo> = callbackFlow {
        // trySend never blocks the thread that reports an update; when the flow's buffer is full,
        // it returns a failure instead of waiting.
        val listener = Consumer<WindowLayoutInfo> { info -> trySend(info) }
        windowExtensions.addListener(context, executor, listener)
        // awaitClose keeps the flow open until the collector stops, then removes this same
        // listener.
        awaitClose { windowExtensions.removeListener(listener) }
    }
}
