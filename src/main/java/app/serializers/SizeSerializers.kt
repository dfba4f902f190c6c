package app.serializers

import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import codecs.ParcelableWrapperSerializer
import codecs.SizeFSerializer
import codecs.SizeSerializer
import modules.SerializersModule
import modules.SerializersModuleBuilder
import serialization.KSerializer

internal fun createSizeSerializersModule(): SerializersModule =
    SerializersModuleBuilder().apply {
        contextual(Size::class, SizeSerializer)
        contextual(SizeF::class, SizeFSerializer)
        // SparseArray's serializer is created per use from its type-argument serializers.
        contextual(SparseArray::class) { createSparseArraySerializer(it) }
    }.build()

/**
 * Wraps the first type-argument serializer; an empty list makes first() throw
 * NoSuchElementException.
 */
private fun createSparseArraySerializer(argSerializers: List<KSerializer<*>>): KSerializer<*> =
    ParcelableWrapperSerializer(messageSerializer = argSerializers.first())
