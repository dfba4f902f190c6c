package app.serializers

import android.os.Bundle
import androidx.savedstate.serialization.serializers.MutableStateFlowSerializer
import androidx.savedstate.serialization.serializers.SavedStateSerializer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus

/**
 * Gets the module that is used to serialize bundles.
 */
private val bundleSerializersModule: SerializersModule =
    SerializersModule {
        // Bundle resolves contextually to BundleSerializer; the Size module is merged in after
        // build.
        contextual(Bundle::class, SavedStateSerializer)
        // Built from the first type-argument serializer; first() throws NoSuchElementException if
        // the list is empty.
        contextual(MutableStateFlow::class) { createSerializer(it) }
    }.plus(createSizeSerializersModule())

/**
 * Gets the serializers module that is used to serialize bundles.
 */
fun getBundleSerializersModule(): SerializersModule =
    bundleSerializersModule

/**
 * Creates a serializer for parcelable arrays.
 */
private fun createSerializer(elementSerializers: List<KSerializer<*>>): KSerializer<*> =
    MutableStateFlowSerializer(elementSerializers.first())
