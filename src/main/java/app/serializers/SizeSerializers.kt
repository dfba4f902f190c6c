/*
 * Registers contextual serializers for Size, SizeF and SparseArray, which BundleSerializers adds
 * to its bundle module.
 */
package app.serializers

import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import androidx.savedstate.serialization.serializers.SizeFSerializer
import androidx.savedstate.serialization.serializers.SizeSerializer
import androidx.savedstate.serialization.serializers.SparseArraySerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule

internal fun createSizeSerializersModule(): SerializersModule =
    SerializersModule {
        contextual(Size::class, SizeSerializer)
        contextual(SizeF::class, SizeFSerializer)
        // SparseArray is generic, so this provider receives the serializers resolved for its type
        // arguments.
        contextual(SparseArray::class) { createSparseArraySerializer(it) }
    }

/**
 * Uses the first type-argument serializer for the values; first() throws on an empty list.
 */
private fun createSparseArraySerializer(argSerializers: List<KSerializer<*>>): KSerializer<*> =
    SparseArraySerializer(argSerializers.first())
