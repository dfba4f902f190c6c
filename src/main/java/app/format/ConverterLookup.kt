package app.format

import formats.DataFormat

object ConverterLookup {

    /**
     * Null results are dropped; order follows discovery; empty when none match.
     */
    fun findCodecs(format: DataFormat): List<Codec> {
        return ProviderRegistry.providers.mapNotNull { provider ->
            provider.codecFor(format)
        }
    }

}
