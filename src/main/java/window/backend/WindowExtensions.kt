/*
 * Defines the listener interface for window layout updates, and a fallback for devices that have
 * no extensions.
 */
package window.backend

import android.content.Context
import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import java.util.concurrent.Executor

/** Where a window's layout (its folds and hinges) comes from. */
interface WindowExtensions {
    /** Reports the layout of [context]'s window to [listener] on [executor], now and on each change. */
    fun addListener(context: Context, executor: Executor, listener: Consumer<WindowLayoutInfo>)

    fun removeListener(listener: Consumer<WindowLayoutInfo>)
}

/** A device without window extensions: its windows have no folds, and that does not change. */
internal object FlatWindowExtensions : WindowExtensions {
    override fun addListener(context: Context, executor: Executor, listener: Consumer<WindowLayoutInfo>) {
        // Sends one empty layout through the executor and keeps no reference to the listener,
        // since nothing about the layout will change.
        executor.execute { listener.accept(WindowLayoutInfo(emptyList())) }
    }

    /**
     * No listener is ever stored, so there is nothing to remove and any call does nothing.
     */
    override fun removeListener(listener: Consumer<WindowLayoutInfo>) {}
}
