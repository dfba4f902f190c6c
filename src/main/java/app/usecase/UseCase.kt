/*
 * Subclasses implement processText and getOutputType; invoke runs processText in
 * loadingResultFlow, and getSuccessResult is awaited only after processText returns, its value
 * attached to the Success; if it throws, the call is reported as an Error.
 */
package app.usecase

import app.camera.ui.Feedback
import app.camera.ui.LoadingState
import app.result.Result
import kotlinx.coroutines.flow.Flow

/**
 * A use case whose success can carry feedback of its own, such as a toast saying the text was
 * copied.
 */
abstract class UseCase<in I, out O> {

    abstract fun getOutputType(): LoadingState

    /** Shown with the result; none by default. */
    open suspend fun getSuccessResult(): Feedback? = null

    protected abstract suspend fun processText(params: I): O

    operator fun invoke(params: I): Flow<Result<O>> =
        loadingResultFlow(getOutputType(), ::getSuccessResult) { processText(params) }
}
