/*
 * Serializable, Compose-stable value holding the OCR-read name, national id and birth date, each
 * empty by default; its serial name is fixed by SerialName.
 */
package registration.model

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("group.sunfinance.feature.application.ui.screen.registration.shared.model.OcrData")
@Stable
data class OcrData(
    val fullName: String = "",
    val nationalId: String = "",
    val birthDate: String = "",
)
