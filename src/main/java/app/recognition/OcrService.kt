package app.recognition

import okio.Path

/**
 * Reads the text shown in an image file.
 */
interface OcrService {

    /** The recognised text, one line of the image per line. */
    suspend fun recognize(path: Path): String
}
