/*
 * Like the other use-case bases, but the loading state is a property; execute passes it and
 * doLoadingWork to loadingResultFlow without success feedback.
 */
package app.usecase

import app.camera.ui.LoadingState
import app.result.Result
import co.touchlab.kermit.Logger
import kotlinx.coroutines.flow.Flow

/**
 * A use case whose one call, [doLoadingWork], a ViewModel runs through [execute], showing
 * [loadingState] while it runs.
 */
abstract class LoadingUseCase<in I, out O> {

    abstract val loadingState: LoadingState

    protected abstract suspend fun doLoadingWork(input: I): O

    /**
     * A cold flow: each collection runs the call again.
     */
    fun execute(input: I): Flow<Result<O>> = loadingResultFlow(loadingState) { doLoadingWork(input) }

    /**
     * The message lambda is handed to Kermit unevaluated, so the text is only built if Kermit
     * actually logs it.
     */
    protected fun logD(tag: String, message: () -> String) {
        Logger.d(tag, message = message)
    }
}
