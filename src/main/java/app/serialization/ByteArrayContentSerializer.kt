/*
 * Writes a byte array as one Base64 string and reads it back. Because the descriptor is a
 * primitive string, formats see an ordinary string field. Decoding a string that is not valid
 * Base64 throws from Base64.decode.
 */
package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.io.encoding.Base64

/** A file's bytes on the wire: one Base64 string. */
object ByteArrayContentSerializer : KSerializer<ByteArray> {
    override val descriptor = PrimitiveSerialDescriptor("app.serialization.ByteArrayContent", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ByteArray) = encoder.encodeString(Base64.encode(value))

    override fun deserialize(decoder: Decoder): ByteArray = Base64.decode(decoder.decodeString())
}
