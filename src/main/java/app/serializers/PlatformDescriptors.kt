/*
 * Builds serial descriptors for Android platform types by wrapping contextual or codec serializers
 * in array, SparseArray, list and nullable serializers, and keeps only each one's descriptor. Each
 * value is computed once, when the file's properties are first initialized. The contextual forms
 * describe only the class and a contextual kind, so the serializers module chooses the real
 * serializer later. The forms built on CharSequenceSerializer or ParcelableSerializer describe
 * those codecs' own layout instead.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package app.serializers

import android.os.IBinder
import android.os.Parcelable
import java.io.Serializable
import androidx.savedstate.serialization.serializers.SparseArraySerializer
import codecs.CharSequenceSerializer
import codecs.ParcelableSerializer
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Describes IBinder only as a contextual class, with no fixed layout.
 */
internal val BinderDescriptor: SerialDescriptor =
    ContextualSerializer(IBinder::class).descriptor

internal val CharSequenceDescriptor: SerialDescriptor =
    ContextualSerializer(serializableClass = CharSequence::class).descriptor

/**
 * Describes an array, not a list, whose CharSequence elements are resolved contextually.
 */
internal val CharSequenceListDescriptor: SerialDescriptor =
    ArraySerializer(
        kClass = CharSequence::class,
        elementSerializer = ContextualSerializer(serializableClass = CharSequence::class)
    ).descriptor

/**
 * Nullable form of the concrete CharSequenceSerializer descriptor, so its layout is fixed by that
 * codec rather than by the module.
 */
internal val NullableCharSequenceArrayDescriptor: SerialDescriptor =
    CharSequenceSerializer.nullable.descriptor

internal val NullableCharSequenceListDescriptor: SerialDescriptor =
    (
        ContextualSerializer(serializableClass = CharSequence::class)
    ).nullable.descriptor

/**
 * Describes a SparseArray whose values are written by ParcelableSerializer.
 */
internal val ParcelableWrapperDescriptor: SerialDescriptor =
    SparseArraySerializer(ParcelableSerializer).descriptor

internal val ParcelableWrapperListDescriptor: SerialDescriptor =
    SparseArraySerializer(ContextualSerializer(serializableClass = Parcelable::class)).descriptor

/**
 * Describes a SparseArray whose values are each a list of contextually resolved Parcelables.
 */
internal val ParcelableListWrapperDescriptor: SerialDescriptor =
    SparseArraySerializer(
        ListSerializer(ContextualSerializer(serializableClass = Parcelable::class))
    ).descriptor

internal val SerializableDescriptor: SerialDescriptor =
    ContextualSerializer(serializableClass = Serializable::class).descriptor

/**
 * Describes one nullable Parcelable, not a list, resolved contextually.
 */
internal val NullableParcelableListDescriptor: SerialDescriptor =
    (
        ContextualSerializer(serializableClass = Parcelable::class)
    ).nullable.descriptor

internal val CharSequenceArrayDescriptor: SerialDescriptor =
    ArraySerializer(
        kClass = CharSequence::class,
        elementSerializer = CharSequenceSerializer
    ).descriptor

/**
 * Describes an array of contextual Parcelables, in contrast to ParcelableArrayDescriptor, which
 * fixes the element codec.
 */
internal val ParcelableListDescriptor: SerialDescriptor =
    ArraySerializer(
        kClass = Parcelable::class,
        elementSerializer = ContextualSerializer(serializableClass = Parcelable::class)
    ).descriptor

internal val ParcelableDescriptor: SerialDescriptor =
    ContextualSerializer(serializableClass = Parcelable::class).descriptor

internal val ParcelableArrayDescriptor: SerialDescriptor =
    ArraySerializer(
        kClass = Parcelable::class,
        elementSerializer = ParcelableSerializer
    ).descriptor

internal val NullableParcelableDescriptor: SerialDescriptor =
    ParcelableSerializer.nullable.descriptor
