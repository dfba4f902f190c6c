/*
 * Supplies the serializers module the API's Json is built with; it registers no serializers.
 */
package api

import kotlinx.serialization.modules.SerializersModule

/**
 * The serializers the API's own types need from the Json's module. Their fields are all of types
 * that carry their serializer, so the module is empty.
 */
object ApiSerializers {
    fun module(): SerializersModule = SerializersModule { }
}
