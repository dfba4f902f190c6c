package app.serializers

import android.os.Bundle
import codecs.BundleSerializer
import codecs.ParcelableArraySerializer
import modules.SerializersModule
import modules.SerializersModuleBuilder
import modules.plus
import parcel.ParcelableArray
import serialization.KSerializer

/**
 * Gets the module that is used to serialize bundles.
 */
private val bundleSerializersModule: SerializersModule =
    SerializersModuleBuilder().apply {
        // Bundle resolves contextually to BundleSerializer; the Size module is merged in after
        // build.
        contextual(Bundle::class, BundleSerializer)
        // Built from the first type-argument serializer; first() throws NoSuchElementException if
        // the list is empty.
        contextual(ParcelableArray::class) { createSerializer(it) }
    }.build().plus(createSizeSerializersModule())

/**
 * Gets the serializers module that is used to serialize bundles.
 */
fun getBundleSerializersModule(): SerializersModule =
    bundleSerializersModule

/**
 * Creates a serializer for parcelable arrays.
 */
private fun createSerializer(elementSerializers: List<KSerializer<*>>): KSerializer<*> =
    ParcelableArraySerializer(elementSerializers.first())
