/*
 * Lets kotlinx.serialization store an okio Path as a plain string and read it back.
 */
package serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import okio.Path
import okio.Path.Companion.toPath

/** A file's path, written as its text. */
object AgreementFileSerializer : KSerializer<Path> {
    override val descriptor = PrimitiveSerialDescriptor("serializer.AgreementFile", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Path) = encoder.encodeString(value.toString())

    /**
     * toPath parses the text as it was written, so a path comes back in its string form, e.g.
     * docs/a.pdf.
     */
    override fun deserialize(decoder: Decoder): Path = decoder.decodeString().toPath()
}
