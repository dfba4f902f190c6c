/*
 * Looks up the extensions' layout component by reflection, starting from a class name alone.
 */
package window

import window.core.ClassLoaderWrapper

/**
 * Finds the window layout component in the window extensions the device maker ships, if any.
 */
internal class WindowExtensionsLoader(private val loader: ClassLoader, private val classLoaderWrapper: ClassLoaderWrapper) {

    /** Null when the extensions offer no layout component; throws when there are no extensions. */
    val windowLayoutComponent: Any?
        get() {
            // Calls the static getWindowExtensions through invoke(null); when that returns null
            // there is no extensions object, so null is returned here.
            val extensions = classLoaderWrapper.loadClass(EXTENSIONS_PROVIDER)
                .getMethod("getWindowExtensions")
                .invoke(null) ?: return null
            // Reflection errors here, such as a missing method, propagate to the caller.
            return extensions.javaClass.getMethod("getWindowLayoutComponent").invoke(extensions)
        }

    private companion object {
        private const val EXTENSIONS_PROVIDER = "androidx.window.extensions.WindowExtensionsProvider"
    }
}
