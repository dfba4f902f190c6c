/*
 * Runs the app's OCR actions with real Tesseract over PNGs drawn by image(), passing the
 * recognised text through the handler registry. Each action returns a flow of Results, collected
 * whole with toList. RecognizeTextAction yields the parsed ID data as JSON. CopyTextAction puts
 * the IMEIs on the clipboard and reports the outcome as a toast in its Success or Error.
 */
package app.ocr

import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import androidx.test.core.app.ApplicationProvider
import app.camera.ui.Feedback
import app.camera.ui.StatusMessage
import app.privacy.SensitiveDataType
import app.recognition.TesseractOcrService
import app.result.Result
import app.text.HandlerRegistry
import clipboard.ClipboardService
import clipboard.ImeiDetector
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okio.Path
import okio.Path.Companion.toOkioPath
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uganda.ocr.UgandaDocumentOcrData
import uganda.ocr.UgandaDocumentOcrParser

/**
 * Scans of pictures drawn for the test, read by Tesseract through the app's OCR actions. Robolectric hosts them
 * for the clipboard, and because the parser's clock looks up android.os.Build, which on this class path only
 * initialises inside the sandbox.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OcrActionsTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Both handlers are registered, and each test's SensitiveDataType decides which kind of output
     * comes back.
     */
    private val registry = HandlerRegistry(listOf(UgandaDocumentOcrParser(), ImeiDetector))

    @Test
    fun idCardScanGivesNamesNationalIdAndBirthDate() = runBlocking {
        val card = image(
            "REPUBLIC OF UGANDA", "NATIONAL ID CARD",
            "SURNAME", "OKELLO", "GIVEN NAME", "JOHN PETER",
            "DATE OF BIRTH 07.03.1990", "NIN CM9003412KXPRT",
        )
        val action = RecognizeTextAction(TesseractOcrService(), registry)

        // single() fails on none or several Successes, while other emissions are filtered out
        // first.
        val success = action(OcrParams(card, SensitiveDataType.ID)).toList()
            .filterIsInstance<Result.Success<String>>().single()

        // The Success value is JSON. Given names come before the surname, and the date 07.03.1990
        // is read as day 07, month 03 and written 19900307.
        assertEquals(
            UgandaDocumentOcrData(fullName = "John Peter Okello", nationalId = "CM9003412KXPRT", birthDate = "19900307"),
            Json.decodeFromString<UgandaDocumentOcrData>(success.value),
        )
    }

    @Test
    fun imeiScanCopiesBothImeis() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val action = CopyTextAction(TesseractOcrService(), registry, ClipboardService(context))

        val results = action(OcrParams(imeiLabel(), SensitiveDataType.IMEI)).toList()

        val clipboard = context.getSystemService(ClipboardManager::class.java)!!
        // Both IMEIs are joined by a comma with no space, and the dashes printed on the label are
        // kept.
        assertEquals("35-209900-176148-1,356938035643809", clipboard.primaryClip!!.getItemAt(0).text)
        // The Success carries the copied text together with a success toast.
        assertEquals(
            Result.Success("35-209900-176148-1,356938035643809", Feedback.Toast(StatusMessage.Success("Text copied to clipboard"))),
            results.filterIsInstance<Result.Success<String>>().single(),
        )
    }

    @Test
    fun missingClipboardEndsInAnErrorToast() = runBlocking {
        // A device without a clipboard service: the copy reports false instead of throwing.
        val noClipboard = object : ContextWrapper(ApplicationProvider.getApplicationContext()) {
            // Null for every service name leaves ClipboardService without a clipboard.
            override fun getSystemService(name: String): Any? = null
        }
        val action = CopyTextAction(TesseractOcrService(), registry, ClipboardService(noClipboard))

        val results = action(OcrParams(imeiLabel(), SensitiveDataType.IMEI)).toList()

        // Only the last emission is checked, since earlier ones may be progress.
        assertEquals(Result.Error(Feedback.Toast(StatusMessage.Error("Failed to copy text to clipboard"))), results.last())
    }

    private fun imeiLabel() = image("Model X200 128GB", "IMEI1: 35-209900-176148-1", "IMEI2: 356938035643809")

    /** A PNG of [lines] in black on white, as a photo cropped to the scan frame would show them. */
    private fun image(vararg lines: String): Path {
        // 48 px per line plus 40. Three lines give a height of 184, with baselines at 50, 98 and
        // 146.
        val image = BufferedImage(900, 40 + 48 * lines.size, BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        graphics.color = Color.WHITE
        graphics.fillRect(0, 0, image.width, image.height)
        graphics.color = Color.BLACK
        graphics.font = Font("DejaVu Sans", Font.PLAIN, 32)
        // Antialiased glyphs look more like a photographed label than hard-edged pixels.
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        lines.forEachIndexed { index, line -> graphics.drawString(line, 30, 50 + 48 * index) }
        graphics.dispose()
        // Every call writes scan.png, so each call replaces the previous image.
        val file = File(folder.root, "scan.png")
        ImageIO.write(image, "png", file)
        return file.toOkioPath()
    }
}
