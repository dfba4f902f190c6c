/*
 * Provides a hook that wraps a layout provider; the default implementation returns the provider
 * unchanged.
 */
package window

/** Wraps each [WindowExtensionsProvider] that [WindowExtensionsProvider.createDecorator] makes. */
fun interface DecoratorFactory {
    fun create(provider: WindowExtensionsProvider): WindowExtensionsProvider
}

/** Leaves the provider as it is. */
internal object DefaultDecoratorFactory : DecoratorFactory {
    /**
     * Identity: create(p) returns p itself.
     */
    override fun create(provider: WindowExtensionsProvider): WindowExtensionsProvider = provider
}
