package app.serializers

import descriptors.SerialDescriptor
import encoding.AbstractDecoder
import modules.EmptySerializersModule
import modules.SerializersModule

/**
 * Uses an empty serializers module, so this decoder carries no contextual serializers.
 */
internal object EmptySerializer : AbstractDecoder() {
    override val serializersModule: SerializersModule =
        EmptySerializersModule()

    // Always reports that there is no element left to decode
    override fun decodeElementIndex(descriptor: SerialDescriptor): Int = -1
}
