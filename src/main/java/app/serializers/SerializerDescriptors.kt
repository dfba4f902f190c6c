/*
 * Caches descriptors for the built-in Kotlin primitive and String serializers, with a nullable
 * wrapper or an array wrapper where one is applied, for use where only a shape is needed.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package app.serializers

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Describes a single nullable Int, not an array.
 */
internal val IntArrayDescriptor: SerialDescriptor =
    Int.serializer().nullable.descriptor

/**
 * Describes a nullable String.
 */
internal val NullableUnitDescriptor: SerialDescriptor =
    String.serializer().nullable.descriptor

internal val BoolDescriptor: SerialDescriptor =
    Boolean.serializer().descriptor

internal val CharDescriptor: SerialDescriptor =
    Char.serializer().descriptor

internal val ByteDescriptor: SerialDescriptor =
    Byte.serializer().descriptor

internal val ShortDescriptor: SerialDescriptor =
    Short.serializer().descriptor

internal val LongDescriptor: SerialDescriptor =
    Long.serializer().descriptor

internal val FloatDescriptor: SerialDescriptor =
    Float.serializer().descriptor

/**
 * Describes an Array<String>, not a single string.
 */
internal val StringDescriptor: SerialDescriptor =
    ArraySerializer(String::class, String.serializer()).descriptor
