/*
 * Gives kotlinx.serialization serializers for two Android types: CharSequence goes through its
 * string form, and Parcelable is handled by the androidx saved-state serializer this object
 * extends.
 */
package codecs

import android.os.Parcelable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A CharSequence as its text; styling spans are not kept. */
object CharSequenceSerializer : KSerializer<CharSequence> {
    /**
     * A primitive STRING descriptor, so formats encode the value like any other string field.
     */
    override val descriptor = PrimitiveSerialDescriptor("android.CharSequence", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: CharSequence) = encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): CharSequence = decoder.decodeString()
}

/** Any Parcelable, written to and read from a saved-state Bundle as it is. */
object ParcelableSerializer : androidx.savedstate.serialization.serializers.ParcelableSerializer<Parcelable>()
