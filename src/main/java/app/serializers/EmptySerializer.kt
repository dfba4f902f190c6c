/*
 * Acts as a decoder with no contextual or polymorphic serializers registered, and it ends every
 * structure at once because decodeElementIndex returns -1, which is CompositeDecoder.DECODE_DONE;
 * all other decode calls use AbstractDecoder's defaults.
 */
package app.serializers

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.AbstractDecoder
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

@OptIn(ExperimentalSerializationApi::class)
internal object EmptySerializer : AbstractDecoder() {
    override val serializersModule: SerializersModule =
        EmptySerializersModule()

    // Always reports that there is no element left to decode
    override fun decodeElementIndex(descriptor: SerialDescriptor): Int = -1
}
