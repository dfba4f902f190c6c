/*
 * Adapts the device's reflective layout component to WindowExtensions. Each app listener gets a
 * proxy consumer, built with ClassLoaderWrapper and registered on the component. A map from
 * listener to proxy lets removal pass the same proxy back. Each layout the component reports is
 * turned, on the listener's executor, into a WindowLayoutInfo that holds only its folding
 * features.
 */
package window.backend.extensions

import android.content.Context
import android.graphics.Rect
import androidx.core.util.Consumer
import androidx.window.layout.DisplayFeature
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import window.backend.WindowExtensions
import window.core.ClassLoaderWrapper

internal object WindowExtensionsFactory {
    /** The layout reported by the maker's window layout [component], reached by reflection. */
    fun create(component: Any, classLoaderWrapper: ClassLoaderWrapper): WindowExtensions =
        ExtensionWindowExtensions(component, classLoaderWrapper)
}

private class ExtensionWindowExtensions(
    private val component: Any,
    private val classLoaderWrapper: ClassLoaderWrapper,
) : WindowExtensions {
    /**
     * Loaded once, at construction; on a device without this class, construction throws
     * ClassNotFoundException.
     */
    private val consumerType = classLoaderWrapper.loadClass("androidx.window.extensions.core.util.function.Consumer")
    /**
     * A concurrent map, so adds and removes made from different threads do not corrupt it.
     */
    private val consumers = ConcurrentHashMap<Consumer<WindowLayoutInfo>, Any>()

    override fun addListener(context: Context, executor: Executor, listener: Consumer<WindowLayoutInfo>) {
        // translate runs inside the executor task, so the reflection on each reported layout
        // happens on the executor's thread.
        val consumer = classLoaderWrapper.consumerOf(consumerType) { info ->
            executor.execute { listener.accept(translate(info)) }
        }
        consumers[listener] = consumer
        component.javaClass.getMethod("addWindowLayoutInfoListener", Context::class.java, consumerType)
            .invoke(component, context, consumer)
    }

    override fun removeListener(listener: Consumer<WindowLayoutInfo>) {
        // A listener that was never added, or was already removed, returns here without calling
        // the component.
        val consumer = consumers.remove(listener) ?: return
        component.javaClass.getMethod("removeWindowLayoutInfoListener", consumerType).invoke(component, consumer)
    }

    /** Keeps the folds and hinges, the only features the extensions describe. */
    private fun translate(info: Any): WindowLayoutInfo {
        val features = info.javaClass.getMethod("getDisplayFeatures").invoke(info) as List<*>
        // Null entries are dropped first; any feature whose class is not named FoldingFeature maps
        // to null and is dropped as well.
        return WindowLayoutInfo(features.filterNotNull().mapNotNull { feature ->
            if (feature.javaClass.simpleName != "FoldingFeature") return@mapNotNull null
            val bounds = feature.javaClass.getMethod("getBounds").invoke(feature) as Rect
            val type = feature.javaClass.getMethod("getType").invoke(feature) as Int
            val state = feature.javaClass.getMethod("getState").invoke(feature) as Int
            // Only exact matches count: a type equal to TYPE_HINGE makes a hinge, and a state
            // equal to STATE_HALF_OPENED makes it half opened. Every other value means a fold
            // lying flat.
            ExtensionFoldingFeature(bounds, isHinge = type == TYPE_HINGE, isHalfOpened = state == STATE_HALF_OPENED)
        })
    }

    private companion object {
        // The extensions' own constants for a feature's type and state.
        private const val TYPE_HINGE = 2
        private const val STATE_HALF_OPENED = 2
    }
}

/** A fold or hinge as the public [FoldingFeature] describes it. */
private class ExtensionFoldingFeature(
    private val featureBounds: Rect,
    private val isHinge: Boolean,
    private val isHalfOpened: Boolean,
) : FoldingFeature, DisplayFeature {
    /**
     * Returns a fresh copy each time, so a caller that changes the Rect cannot alter the feature.
     */
    override val bounds: Rect get() = Rect(featureBounds)

    // A hinge always splits the window; a fold only when it is bent.
    override val isSeparating: Boolean get() = isHinge || isHalfOpened

    // Only a hinge with area hides content.
    override val occlusionType: FoldingFeature.OcclusionType
        get() = if (isHinge && featureBounds.width() > 0 && featureBounds.height() > 0) FoldingFeature.OcclusionType.FULL else FoldingFeature.OcclusionType.NONE

    override val orientation: FoldingFeature.Orientation
        get() = if (featureBounds.width() > featureBounds.height()) FoldingFeature.Orientation.HORIZONTAL else FoldingFeature.Orientation.VERTICAL

    override val state: FoldingFeature.State
        get() = if (isHalfOpened) FoldingFeature.State.HALF_OPENED else FoldingFeature.State.FLAT
}
