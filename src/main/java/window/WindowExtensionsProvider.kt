package window

import android.content.Context
import android.util.Log
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.flow.Flow
import window.backend.FlatWindowExtensions
import window.backend.WindowExtensions
import window.backend.extensions.WindowExtensionsFactory
import window.base.DefaultExecutors
import window.core.ClassLoaderWrapper

/**
 * Provides access to the [WindowExtensions] available on this device.
 */
fun interface WindowExtensionsProvider {

    /**
     * Creates the flow of [WindowLayoutInfo] for the given [context].
     *
     * @param context The [Context] to create it for.
     */
    fun createWindowComponent(context: Context): Flow<WindowLayoutInfo>

    companion object {
        private const val debug = false

        private val tag: String? = WindowExtensionsProvider::class.simpleName

        /**
         * lazy defaults to synchronized, so loading runs once even with concurrent first calls,
         * and its result, null included, is kept for the life of the process.
         */
        private val extensionsLazy = lazy { loadExtensions() }

        /**
         * Wraps every provider created by [createDecorator].
         */
        private var decoratorFactory: DecoratorFactory = DefaultDecoratorFactory


        private fun loadExtensions(): WindowExtensions? {
            // Any Throwable, including linkage errors, ends in null instead of propagating, so
            // callers only need to handle a missing value.
            return try {
                    val loader = WindowExtensionsProvider::class.java
                        .classLoader
                    // The class loader can be null; then no loader wrapper is built and the result
                    // is null.
                    val wrapper: WindowExtensionsLoader? = if (loader != null) {
                        WindowExtensionsLoader(loader, ClassLoaderWrapper(loader))
                    } else {
                        null
                    }
                    val windowLayoutComponent = wrapper?.windowLayoutComponent
                    windowLayoutComponent?.let {
                        WindowExtensionsFactory.create(it, ClassLoaderWrapper(loader))
                    }

            } catch (th: Throwable) {
                // debug is a compile-time false, so a failure is signalled only by the null
                // return.
                if (debug) {
                    Log.d(tag, "Failed to load WindowExtensions")
                }
                null
            }
        }

        /**
         * Returns the [WindowExtensions] provided by this device or `null` if not available.
         */
        fun getExtensions(): WindowExtensions? = extensionsLazy.value

        /**
         * Creates a [WindowExtensionsProvider] for [context], using the device's [WindowExtensions]
         * when available, wrapped by the current [decoratorFactory].
         */
        fun createDecorator(context: Context): WindowExtensionsProvider {
            // When getExtensions() returns null, a window without folds is reported instead.
            val extensions = getExtensions() ?: FlatWindowExtensions
            val component = Combiner(
                WindowMetricsCalculatorImpl(),
                extensions,
                DefaultExecutors.default()
            )
            // The factory is read on every call, so replacing it affects only providers created
            // afterwards.
            return decoratorFactory.create(component)
        }
    }
}
