// Stand-in for the phone's on-device text recognition, which is not served for Android here. It hands the image
// on to Tesseract (Debian's tesseract-ocr with its English data) through the tess4j binding, so the recognised
// text still comes from the picture. The app's OcrService callers stay unchanged.
package app.recognition

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.sourceforge.tess4j.Tesseract
import okio.Path

/**
 * Reads the text of an image file with Tesseract. [dataPath] is the folder holding `eng.traineddata`.
 */
class TesseractOcrService(
    private val dataPath: String = System.getenv("TESSDATA_PREFIX") ?: DEFAULT_DATA_PATH,
) : OcrService {

    override suspend fun recognize(path: Path): String = withContext(Dispatchers.IO) {
        // A Tesseract handle is not safe to share between threads, so each call makes its own. Without the data
        // path and language the native library fails to load its model and takes the whole JVM down.
        val tesseract = Tesseract().apply {
            setDatapath(dataPath)
            setLanguage("eng")
        }
        tesseract.doOCR(path.toFile()).trim()
    }

    private companion object {
        const val DEFAULT_DATA_PATH = "/usr/share/tesseract-ocr/5/tessdata"
    }
}
