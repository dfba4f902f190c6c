package app.ocr

import app.files.AgreementFile
import app.privacy.SensitiveDataType

/**
 * Parameters for OCR use case
 */
data class OcrParams(
    val path: AgreementFile,
    val mode: SensitiveDataType
)
