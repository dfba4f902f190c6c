package app.ocr

import app.camera.ui.LoadingState
import app.recognition.OcrService
import app.text.HandlerRegistry
import app.usecase.UseCase
import co.touchlab.kermit.Logger

/**
 * Recognizes the text of an image and passes it to the processor
 * registered for the requested mode.
 */
class RecognizeTextAction(
    private val ocrService: OcrService,
    private val textProcessorRegistry: HandlerRegistry
) : UseCase<OcrParams, String>() {

    override fun getOutputType(): LoadingState = LoadingState.FullScreenLoading

    /**
     * Extracts the text, then returns the result of the mode's processor.
     */
    override suspend fun processText(params: OcrParams): String {
        Logger.d("Text recognition started, path: ${params.path}, mode: ${params.mode}")
        val extractedText = ocrService.recognize(params.path)
        Logger.d("Text extracted: $extractedText")

        // With no processor registered for the mode, this throws NotImplementedError, an Error
        // rather than an Exception, so the raw extracted text is never returned as a fallback.
        return textProcessorRegistry
            .findHandler(params.mode)?.resolve(extractedText)
            ?: throw NotImplementedError("No processor found for mode ${params.mode}")
    }

}
