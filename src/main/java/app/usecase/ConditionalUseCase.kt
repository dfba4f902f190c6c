package app.usecase

import app.camera.ui.Feedback
import app.camera.ui.LoadingState
import app.camera.ui.StatusMessage
import app.errors.AppException
import app.logging.ExceptionLoggers
import app.result.Result
import co.touchlab.kermit.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

/**
 * Polls with delayMillis between calls. With the defaults, doLoadingWork runs up to 301 times with 6 s
 * waits between them, so about 30 minutes before giving up.
 */
abstract class ConditionalUseCase<in I, out O>(
    private val delayMillis: Long = 6_000L,
    private val retries: Int = 300
) : LoadingUseCase<I, O>() {

    open val policy : LoadingState = LoadingState.Idle

     open suspend fun executeSuspending(): Feedback? {
        // The default adds no extra feedback, so Success carries null.
        return null
    }

    // Polls doLoadingWork() until condition holds, the retries run out or an error ends the flow.
    fun observeConditional(
        value: I,
        condition: (O) -> Boolean
    ): Flow<Result<O>> = flow {
        var currentRetries = retries

        emit(Result.Loading(loadingState))
        while (currentCoroutineContext().isActive) {
            if (currentRetries < 0) break
            // At zero the failure is emitted but one more attempt still runs. So doLoadingWork is called
            // retries + 1 times, and a late Success can follow this Error.
            if (currentRetries == 0) emit(Result.Error(Feedback.NetworkFailure))

            currentRetries--


            try {
                val response = doLoadingWork(value)

                if (condition.invoke(response)) {
                    Logger.v("ConditionalUseCase") { "Conditional use case call STOP" }
                    val extraFeedback = executeSuspending()
                    emit(Result.Success(response, extraFeedback))
                    // Loading(policy) follows Success so collectors leave the loading state.
                    // policy defaults to Idle.
                    emit(Result.Loading(policy))
                    break
                }

                Logger.v("ConditionalUseCase") { "Conditional use case call delay $delayMillis" }

                // This wait also follows the final attempt before the loop exits.
                delay(delayMillis)

            } catch (exception: Throwable) {
                // Cancellation is rethrown rather than reported, so the flow stops with its scope.
                // The first matching branch wins.
                when (exception) {
                    is AppException.Stopped -> break

                    is AppException.WithAlert -> {
                        ExceptionLoggers.logException("Api error ${exception.message}", exception)
                        emit(Result.Error(Feedback.Snackbar(exception.alert)))
                        break
                    }

                    is AppException.FeedbackException -> {
                        ExceptionLoggers.logException("Internal error ${exception.message}", exception)
                        emit(Result.Error(exception.feedback))
                        break
                    }

                    is AppException.NetworkException -> {
                        emit(Result.Error(Feedback.NetworkFailure))
                        break
                    }

                    is CancellationException -> throw exception

                    else -> {
                        ExceptionLoggers.logException("Unexpected exception during use case call ${exception.message}", exception)
                        emit(Result.Error(Feedback.Toast(StatusMessage.Error("Unexpected error occurred"))))
                        // The collector gets the Error before the flow fails with the exception.
                        throw exception
                    }
                }
            }
        }
    }
}
