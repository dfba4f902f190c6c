/*
 * Serializable named document whose byte content goes through a custom serializer, while identity
 * rests on the name.
 */
package app.model

import app.serialization.ByteArrayContentSerializer
import kotlinx.serialization.Serializable

@Serializable
class AgreementDocument(
    val fileName: String,
    @Serializable(with = ByteArrayContentSerializer::class)
    val content: ByteArray
) {
    // Equality and hash code consider only the file name.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgreementDocument) return false
        if (fileName != other.fileName) return false
        return true
    }

    override fun hashCode(): Int {
        var result = fileName.hashCode()
        // Multiplying by 31 alone adds nothing, so documents with equal names always hash equal,
        // which keeps hashing consistent with equals.
        result = 31 * result
        return result
    }

    override fun toString(): String {
        // contentToString lists every byte, so this text grows with the content size.
        return "AgreementDocument(fileName=$fileName, content=${content.contentToString()})"
    }


}
