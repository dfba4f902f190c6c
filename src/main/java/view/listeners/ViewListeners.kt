package view.listeners

import android.view.View
import androidx.core.view.ancestors

private val listenerTagKey = ViewTagKeys.listenerHolderTag
private val flaggedTagKey = ViewTagKeys.flaggedTag

fun View.addViewListener(listener: ViewListener) {
    getOrCreateListenerHolder(this).addListener(listener)
}

/**
 * Any other object stored under this tag makes the cast throw. The holder is created on first use,
 * and removing a listener creates one too.
 */
private fun getOrCreateListenerHolder(view: View): ListenerHolder =
    view.getTag(listenerTagKey) as ListenerHolder? ?: ListenerHolder().also {
        view.setTag(listenerTagKey, it)
    }

fun View.isViewFlagged(): Boolean = getTag(flaggedTagKey) as? Boolean ?: false
/**
 * Only ancestors are checked, never this view itself. Parents that are not Views are skipped.
 */
fun View.hasFlaggedParent(): Boolean =
    ancestors.filterIsInstance<View>()
        .any { it.isViewFlagged() }

fun View.removeViewListener(listener: ViewListener) {
    getOrCreateListenerHolder(this).removeListener(listener)
}
