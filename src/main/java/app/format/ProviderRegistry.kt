package app.format

import io.ktor.serialization.kotlinx.KotlinxSerializationExtensionProvider
import java.util.ServiceLoader

object ProviderRegistry {

    /**
     * Loaded once at object init, through KotlinxSerializationExtensionProvider's own class loader.
     */
    val providers: List<KotlinxSerializationExtensionProvider> =
        ServiceLoader.load(KotlinxSerializationExtensionProvider::class.java, KotlinxSerializationExtensionProvider::class.java.classLoader)
            .iterator()
            .asSequence()
            .toList()

}
