/*
 * Shapes every use-case result: loadingResultFlow runs the work and emits Loading, Success or
 * Error, handing each caught failure to failureFeedback, which picks the screen's feedback and
 * logs all but network failures.
 */
package app.usecase

import app.camera.ui.Feedback
import app.camera.ui.LoadingState
import app.camera.ui.StatusMessage
import app.errors.AppException
import app.event.AppLockDisplayEvent
import app.logging.ExceptionLoggers
import app.result.Result
import app.viewmodel.AppEvents
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The flow every one-shot use case reports: Loading([loading]), then Success with the value and
 * [successFeedback], then Loading(Idle) so the screen leaves its loading state; or, when [work]
 * fails, Loading([loading]) and one Error whose feedback depends on the failure. Cancellation
 * is rethrown so the flow stops with its collector.
 */
internal fun <O> loadingResultFlow(
    loading: LoadingState,
    successFeedback: suspend () -> Feedback? = { null },
    work: suspend () -> O,
): Flow<Result<O>> = flow {
    // Emitted before the work starts, so the chosen loading state shows even when the work fails
    // at once.
    emit(Result.Loading(loading))
    // Only the work is guarded: an exception thrown by a collector must not be reported as the
    // use case's own failure.
    val outcome = try {
        // successFeedback runs only after work returns; if it throws, the call counts as failed
        // and no Success is emitted.
        Result.Success(work(), successFeedback())
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Throwable) {
        // A session only the PIN can bring back: the shell shows PIN entry over this screen.
        if (exception is AppException.AppLocked) AppEvents.send(AppLockDisplayEvent)
        // The lock event is sent first, and the failure still becomes an Error with whatever
        // feedback failureFeedback picks for it.
        Result.Error(failureFeedback(exception))
    }
    emit(outcome)
    // A success emits three items, Loading, Success and Loading(Idle); a failure emits only two,
    // so the Error is the last item a collector gets.
    if (outcome is Result.Success) emit(Result.Loading(LoadingState.Idle))
}

/**
 * An alert from the server shows as a snackbar, a failure that names its feedback shows that,
 * an unreachable server the network-failure dialog; anything else is logged and shown as a
 * generic error toast.
 */
internal fun failureFeedback(exception: Throwable): Feedback = when (exception) {
    is AppException.WithAlert -> {
        // Branches are tried top-down, so an exception matching more than one of them gets the
        // first branch's feedback.
        ExceptionLoggers.logException("Api error ${exception.message}", exception)
        Feedback.Snackbar(exception.alert)
    }

    is AppException.FeedbackException -> {
        ExceptionLoggers.logException("Internal error ${exception.message}", exception)
        exception.feedback
    }

    is AppException.NetworkException -> Feedback.NetworkFailure

    else -> {
        ExceptionLoggers.logException("Unexpected exception during use case call ${exception.message}", exception)
        Feedback.Toast(StatusMessage.Error("Unexpected error occurred"))
    }
}
