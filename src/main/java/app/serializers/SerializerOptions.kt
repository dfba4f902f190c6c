package app.serializers

import kotlinx.serialization.modules.SerializersModule

/**
 * Options that can be used to customize the serializers.
 */
class SerializerOptions private constructor(
    /**
     * The serializers module to use.
     */
    val serializersModule: SerializersModule = getBundleSerializersModule(),

    /**
     * The version that will be used when serializing.
     */
    val version: Int = 2,

    /**
     * Whether to encode default values.
     */
    val encodeDefaults: Boolean = false
) {
    public companion object {
        /**
         * The constructor is private, so this is the only instance: the bundle module, version 2,
         * and defaults not encoded.
         */
        val DEFAULT = SerializerOptions()
    }
}
