/*
 * Stores a ListenerHolder and a Boolean flag in a View's tags.
 */
package view.listeners

import android.view.View
import androidx.core.view.ancestors
import androidx.customview.poolingcontainer.PoolingContainerListener
import app.R

private val listenerTagKey = R.id.pooling_container_listener_holder_tag
private val flaggedTagKey = R.id.is_pooling_container_tag

fun View.addViewListener(listener: PoolingContainerListener) {
    getOrCreateListenerHolder(this).addListener(listener)
}

/**
 * Creates the holder on first use, so removal can attach an empty one. A tag holding another type
 * makes the cast throw.
 */
private fun getOrCreateListenerHolder(view: View): ListenerHolder =
    view.getTag(listenerTagKey) as ListenerHolder? ?: ListenerHolder().also {
        view.setTag(listenerTagKey, it)
    }

/**
 * A missing or non-Boolean tag counts as unflagged.
 */
fun View.isViewFlagged(): Boolean = getTag(flaggedTagKey) as? Boolean ?: false
/**
 * Checks ancestors only, never this view. filterIsInstance skips parents that are not Views.
 */
fun View.hasFlaggedParent(): Boolean =
    ancestors.filterIsInstance<View>()
        .any { it.isViewFlagged() }

fun View.removeViewListener(listener: PoolingContainerListener) {
    getOrCreateListenerHolder(this).removeListener(listener)
}
