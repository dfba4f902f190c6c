/*
 * Asks each service-loaded provider for an extension for the given format, keeping the non-null
 * results in provider order.
 */
package app.format

import io.ktor.serialization.kotlinx.KotlinxSerializationExtension
import kotlinx.serialization.SerialFormat

object ConverterLookup {

    fun findCodecs(format: SerialFormat): List<KotlinxSerializationExtension> {
        return ProviderRegistry.providers.mapNotNull { provider ->
            provider.extension(format)
        }
    }

}
