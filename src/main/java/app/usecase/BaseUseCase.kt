/*
 * Subclasses implement execute and getPolicy; invoke returns a cold flow, so each collection runs
 * execute again, and its Success never carries feedback because no successFeedback is passed.
 */
package app.usecase

import app.camera.ui.LoadingState
import app.result.Result
import kotlinx.coroutines.flow.Flow

/**
 * A use case a ViewModel calls as a function: invoking it gives the flow of one [execute] call,
 * with [getPolicy] as the loading state shown meanwhile.
 */
abstract class BaseUseCase<in I, out O> {

    protected abstract suspend fun execute(request: I): O

    abstract fun getPolicy(): LoadingState

    operator fun invoke(request: I): Flow<Result<O>> = loadingResultFlow(getPolicy()) { execute(request) }
}
