/*
 * Holds the name, national ID and birth date read from a document; all default to empty.
 */
package uganda.ocr

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("example.sales.data.text.UgandaDocumentOcrData")
data class UgandaDocumentOcrData(
    val fullName: String = "",
    val nationalId: String = "",
    val birthDate: String = ""
)
