package app.ocr

import app.camera.ui.Feedback
import app.camera.ui.LoadingState
import app.camera.ui.StatusMessage
import app.errors.AppException
import app.recognition.OcrService
import app.text.ClipboardService
import app.text.HandlerRegistry
import app.usecase.UseCase
import co.touchlab.kermit.Logger

/**
 * Recognizes the text of an image, passes it to the processor
 * registered for the requested mode and copies the result to the clipboard.
 */
class CopyTextAction(
    private val ocrService: OcrService,
    private val textProcessorRegistry: HandlerRegistry,
    private val clipboardService: ClipboardService
) : UseCase<OcrParams, String>() {

    override fun getOutputType(): LoadingState = LoadingState.FullScreenLoading

    override suspend fun getSuccessResult(): Feedback = Feedback.Toast(
        StatusMessage.Success("Text copied to clipboard")
    )

    /**
     * Extracts the text, processes it for the mode and copies the result.
     */
    override suspend fun processText(params: OcrParams): String {
        Logger.d("Text recognition started, path: ${params.path}, mode: ${params.mode}")
        val recognizedText = ocrService.recognize(params.path)

        // The mode's processor runs before copying, so the clipboard gets the processed result
        // rather than the raw recognized text; with no processor, nothing is copied.
        val extractedText = textProcessorRegistry
                .findHandler(params.mode)?.resolve(recognizedText)
                ?: throw NotImplementedError("No processor found for mode ${params.mode}")

        // copy reports failure as false, not by throwing; that becomes a FeedbackException
        // carrying an error toast, so no text is returned for a failed copy.
        if (!clipboardService.copyToClipboard(extractedText)) {
            throw AppException.FeedbackException(
                Feedback.Toast(
                    StatusMessage.Error("Failed to copy text to clipboard")
                )
            )
        }
        return extractedText
    }

}
