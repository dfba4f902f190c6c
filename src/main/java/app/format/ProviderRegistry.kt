package app.format

import java.util.ServiceLoader

object ProviderRegistry {

    /**
     * Loaded once at object init, through FormatProvider's own class loader.
     */
    val providers: List<FormatProvider> =
        ServiceLoader.load(FormatProvider::class.java, FormatProvider::class.java.classLoader)
            .iterator()
            .asSequence()
            .toList()

}
