/*
 * Runs one upload attempt and turns known app exceptions into Result.Error values carrying user
 * feedback, while cancellation and unexpected exceptions reach the caller. Subclasses supply
 * uploadAttempt, and callers go through executeUpload, which passes inspect on unchanged.
 */
package app.usecase

import app.camera.ui.Feedback
import app.errors.AppException
import app.logging.ExceptionLoggers
import app.result.Result
import kotlinx.coroutines.CancellationException

abstract class UploadUseCase<in I, out O>  {

    /**
     * This class only forwards inspect, so the meaning of its two Long values is up to the
     * subclass; a null return still becomes Success.
     */
    protected abstract suspend fun uploadAttempt(input: I, inspect: (Long, Long) -> Unit): O?


    suspend fun executeUpload(input: I, inspect: (Long, Long) -> Unit): Result<O?> {
        return try {
            val response = uploadAttempt(input, inspect)
            Result.Success(response)
        } catch (exception: Exception) {
            // CancellationException is rethrown so that coroutine cancellation is never reported
            // as an error result.
            when (exception) {
                is AppException.WithAlert -> {
                    ExceptionLoggers.logException("Api error ${exception.message}", exception)
                    Result.Error(Feedback.Snackbar(exception.alert))
                }

                is AppException.FeedbackException -> {
                    ExceptionLoggers.logException("Internal error ${exception.message}", exception)
                    Result.Error(exception.feedback)
                }

                is AppException.NetworkException ->  Result.Error(Feedback.NetworkFailure)

                is CancellationException -> throw exception

                else -> {
                    ExceptionLoggers.logException("Unexpected exception during upload use case call ${exception.message}", exception)
                    // The caller gets the exception instead of a Result, so it must catch it
                    // itself.
                    throw exception
                }
            }
        }
    }
}
