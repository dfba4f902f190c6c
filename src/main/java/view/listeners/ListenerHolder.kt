/*
 * Keeps listeners in insertion order and allows duplicates. Removal drops only the first equal
 * entry and does nothing when the listener is absent.
 */
package view.listeners

import androidx.customview.poolingcontainer.PoolingContainerListener

internal class ListenerHolder {
    private val listeners = mutableListOf<PoolingContainerListener>()

    fun addListener(listener: PoolingContainerListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: PoolingContainerListener) {
        listeners.remove(listener)
    }
}
