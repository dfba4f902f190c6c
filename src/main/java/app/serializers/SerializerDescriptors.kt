package app.serializers

import builtins.BuiltinSerializers
import descriptors.SerialDescriptor

/**
 * Descriptor of a nullable Int serializer.
 */
internal val IntArrayDescriptor: SerialDescriptor =
    BuiltinSerializers.nullable(
        BuiltinSerializers.serializer(Int.Companion)
    ).descriptor

/**
 * Descriptor of a nullable String serializer.
 */
internal val NullableUnitDescriptor: SerialDescriptor =
    BuiltinSerializers.nullable(BuiltinSerializers.serializer(String.Companion)).descriptor

internal val BoolDescriptor: SerialDescriptor =
    BuiltinSerializers.booleanSerializer().descriptor

internal val CharDescriptor: SerialDescriptor =
    BuiltinSerializers.charSerializer().descriptor

internal val ByteDescriptor: SerialDescriptor =
    BuiltinSerializers.byteSerializer().descriptor

internal val ShortDescriptor: SerialDescriptor =
    BuiltinSerializers.shortSerializer().descriptor

internal val LongDescriptor: SerialDescriptor =
    BuiltinSerializers.longSerializer().descriptor

internal val FloatDescriptor: SerialDescriptor =
    BuiltinSerializers.floatSerializer().descriptor

/**
 * Built from the String class with the String serializer as its replacement.
 */
internal val StringDescriptor: SerialDescriptor =
    BuiltinSerializers.serializer(String::class, BuiltinSerializers.serializer(String.Companion)).descriptor
