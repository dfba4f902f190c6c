package app.serializers

import android.os.IBinder
import android.os.Parcelable
import java.io.Serializable
import builtins.BuiltinSerializers
import codecs.CharSequenceSerializer
import codecs.ParcelableSerializer
import codecs.ParcelableWrapperSerializer
import descriptors.SerialDescriptor
import serialization.ContextualSerializer

/**
 * IBinder has no fixed serializer here. A contextual descriptor defers the choice to the
 * serializers module at use.
 */
internal val BinderDescriptor: SerialDescriptor =
    ContextualSerializer(IBinder::class).descriptor

internal val CharSequenceDescriptor: SerialDescriptor =
    ContextualSerializer(messageType = CharSequence::class).descriptor

/**
 * The elements are contextual CharSequences; the array form below uses CharSequenceSerializer
 * directly.
 */
internal val CharSequenceListDescriptor: SerialDescriptor =
    BuiltinSerializers.serializer(
        messageType = CharSequence::class,
        replaceWith = ContextualSerializer(messageType = CharSequence::class)
    ).descriptor

/**
 * Nullable form of CharSequenceSerializer itself, not of a contextual serializer.
 */
internal val NullableCharSequenceArrayDescriptor: SerialDescriptor =
    BuiltinSerializers.nullable(CharSequenceSerializer).descriptor

/**
 * Nullable single contextual CharSequence, resolved through the module.
 */
internal val NullableCharSequenceListDescriptor: SerialDescriptor =
    BuiltinSerializers.nullable(
        ContextualSerializer(messageType = CharSequence::class)
    ).descriptor

/**
 * The wrapper holds the fixed ParcelableSerializer; the next descriptor's wrapper holds a
 * contextual one instead.
 */
internal val ParcelableWrapperDescriptor: SerialDescriptor =
    ParcelableWrapperSerializer(messageSerializer = ParcelableSerializer).descriptor

internal val ParcelableWrapperListDescriptor: SerialDescriptor =
    ParcelableWrapperSerializer(messageSerializer = ContextualSerializer(messageType = Parcelable::class)).descriptor

/**
 * The wrapper holds a list whose elements are contextual Parcelables.
 */
internal val ParcelableListWrapperDescriptor: SerialDescriptor =
    ParcelableWrapperSerializer(
        messageSerializer = BuiltinSerializers.listSerializer(ContextualSerializer(messageType = Parcelable::class))
    ).descriptor

internal val SerializableDescriptor: SerialDescriptor =
    ContextualSerializer(messageType = Serializable::class).descriptor

/**
 * Nullable single contextual Parcelable, not a list.
 */
internal val NullableParcelableListDescriptor: SerialDescriptor =
    BuiltinSerializers.nullable(
        ContextualSerializer(messageType = Parcelable::class)
    ).descriptor

/**
 * Unlike the list form above, elements use CharSequenceSerializer directly.
 */
internal val CharSequenceArrayDescriptor: SerialDescriptor =
    BuiltinSerializers.serializer(
        messageType = CharSequence::class,
        replaceWith = CharSequenceSerializer
    ).descriptor

internal val ParcelableListDescriptor: SerialDescriptor =
    BuiltinSerializers.serializer(
        messageType = Parcelable::class,
        replaceWith = ContextualSerializer(messageType = Parcelable::class)
    ).descriptor

internal val ParcelableDescriptor: SerialDescriptor =
    ContextualSerializer(messageType = Parcelable::class).descriptor

/**
 * Elements use the fixed ParcelableSerializer rather than a contextual one.
 */
internal val ParcelableArrayDescriptor: SerialDescriptor =
    BuiltinSerializers.serializer(
        messageType = Parcelable::class,
        replaceWith = ParcelableSerializer
    ).descriptor

internal val NullableParcelableDescriptor: SerialDescriptor =
    BuiltinSerializers.nullable(ParcelableSerializer).descriptor
