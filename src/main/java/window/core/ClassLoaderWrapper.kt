package window.core

import java.lang.reflect.Proxy

/**
 * Reaches the window extensions a device maker ships: their classes are not on the app's class
 * path, so they are loaded by name through [loader] and their callbacks made as proxies.
 */
class ClassLoaderWrapper(private val loader: ClassLoader) {

    /** Throws ClassNotFoundException when the device has no such class. */
    fun loadClass(name: String): Class<*> = loader.loadClass(name)

    /** An instance of the one-method callback interface [type] that hands its argument to [onAccept]. */
    fun consumerOf(type: Class<*>, onAccept: (Any) -> Unit): Any =
        Proxy.newProxyInstance(loader, arrayOf(type)) { proxy, method, args ->
            when (method.name) {
                "accept" -> onAccept(args!![0])
                "equals" -> proxy === args!![0]
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> "Consumer proxy of ${type.name}"
                else -> throw UnsupportedOperationException(method.name)
            }
        }
}
