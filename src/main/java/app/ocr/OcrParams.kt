package app.ocr

import okio.Path
import app.privacy.SensitiveDataType

/**
 * Parameters for OCR use case
 */
data class OcrParams(
    val path: Path,
    val mode: SensitiveDataType
)
