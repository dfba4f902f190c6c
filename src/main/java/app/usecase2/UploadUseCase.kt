package app.usecase2

import app.camera.ui.Feedback
import app.logging2.ExceptionLoggers
import app.result.Result
import kotlinx.coroutines.CancellationException

abstract class UploadUseCase  {

    protected abstract suspend fun uploadAttempt(context: Any?, block: (Any?, Any?) -> Any?): Any?


    suspend fun executeUpload(context: Any?, block: (Any?, Any?) -> Any?): Result {
        // Only Exception is caught, so Errors propagate. Cancellation is rethrown so it still
        // cancels the caller and is not turned into a Result.
        return try {
            val response = uploadAttempt(context, block)
            Result.Success(response)
        } catch (exception: Exception) {
            when (exception) {
                is ApiExceptions -> {
                    ExceptionLoggers.logException("Api error ${exception.message}", exception)
                    Result.Error(Feedback.Snackbar(exception.alert))
                }

                is InternalExceptions -> {
                    ExceptionLoggers.logException("Internal error ${exception.message}", exception)
                    Result.Error(exception.feedback)
                }

                is UseCaseExceptions.NetworkFailure ->  Result.Error(Feedback.NetworkFailure)

                is CancellationException -> throw exception

                else -> {
                    ExceptionLoggers.logException("Unexpected exception during upload use case call ${exception.message}", exception)
                    // Unexpected failures are logged and rethrown, and no Result.Error is returned
                    // first.
                    throw exception
                }
            }
        }
    }
}
