package view.listeners

internal class ListenerHolder {
    private val listeners = mutableListOf<ViewListener>()

    fun addListener(listener: ViewListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ViewListener) {
        // Removes only the first equal entry, so a listener added twice needs two removals.
        listeners.remove(listener)
    }
}
