/*
 * Checks the flows that LoadingUseCase and ConditionalUseCase build around doLoadingWork: the use
 * case's own loadingState first, then a Success or an Error mapped from the thrown exception, and
 * on success a closing Loading(Idle). Two small subclasses supply the work. One returns a length
 * or throws a given failure, and the other counts its calls so that polling stops at a known call.
 */
package app.usecase

import app.alert.Alert
import app.camera.ui.Feedback
import app.camera.ui.LoadingState
import app.errors.AppException
import app.result.Result
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class UseCaseFlowTest {

    /** Looks a name up; an unknown one fails the way a backend 404 does. */
    private class LookupUseCase(private val failure: Throwable? = null) : LoadingUseCase<String, Int>() {
        override val loadingState: LoadingState get() = LoadingState.FullScreenLoading

        /**
         * With no failure the result is the input's length, so "hello" gives 5.
         */
        override suspend fun doLoadingWork(input: String): Int = failure?.let { throw it } ?: input.length
    }

    /** Answers the number of calls so far, so polling can stop at a given call. */
    private class CountingUseCase : ConditionalUseCase<Unit, Int>(delayMillis = 1, retries = 5) {
        var calls = 0
        override val loadingState: LoadingState get() = LoadingState.ButtonLoading

        /**
         * Pre-increment makes the first call return 1, so the condition it == 3 holds on the third
         * call, within the 5 retries.
         */
        override suspend fun doLoadingWork(input: Unit): Int = ++calls
    }

    @Test
    fun successReportsLoadingThenValueThenIdle() = runBlocking {
        assertEquals(
            listOf(Result.Loading(LoadingState.FullScreenLoading), Result.Success(5), Result.Loading(LoadingState.Idle)),
            LookupUseCase().execute("hello").toList(),
        )
    }

    @Test
    fun failuresBecomeTheFeedbackTheScreenShows() = runBlocking {
        val alert = Alert(title = "Not found", type = "NOT_FOUND", status = 404)
        // On failure the flow ends with the Error; no Loading(Idle) follows it, unlike the success
        // case.
        assertEquals(
            listOf(Result.Loading(LoadingState.FullScreenLoading), Result.Error(Feedback.Snackbar(alert))),
            LookupUseCase(AppException.WithAlert(alert)).execute("x").toList(),
        )
        // A network failure maps to Feedback.NetworkFailure rather than to a snackbar; only the
        // final item is compared.
        assertEquals(
            Result.Error(Feedback.NetworkFailure),
            LookupUseCase(AppException.NetworkException.DEFAULT).execute("x").toList().last(),
        )
    }

    @Test
    fun pollingStopsOnceTheConditionHolds() = runBlocking {
        val useCase = CountingUseCase()
        // Values 1 and 2 fail the condition and are not emitted; only the matching 3 appears
        // between the loading states.
        val results = useCase.observeConditional(Unit) { it == 3 }.toList()

        assertEquals(3, useCase.calls)
        assertEquals(
            listOf(Result.Loading(LoadingState.ButtonLoading), Result.Success(3), Result.Loading(LoadingState.Idle)),
            results,
        )
    }
}
