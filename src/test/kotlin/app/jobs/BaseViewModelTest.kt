/*
 * A small counter ViewModel checks BaseViewModel's contract. onTriggerEvent hands events to
 * applyPendingAction, and reduce replaces the state. refreshState applies the last event again.
 * runUseCase routes a flow's Loading, Success and Error results to the given callbacks, sends
 * effects to requestFlow and error feedback to uiEventFlow. The main dispatcher is swapped for an
 * unconfined test dispatcher, so this work runs eagerly and state can be read straight after each
 * call.
 */
package app.jobs

import app.alert.Alert
import app.camera.ui.CameraStateBase
import app.camera.ui.Feedback
import app.camera.ui.LoadingState
import app.camera.ui.ProgressEffectBase
import app.camera.ui.UiEffect
import app.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// viewModelScope reaches Android's main dispatcher, so this runs on Robolectric.
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaseViewModelTest {

    /**
     * loading records the last LoadingState that runUseCase reported through onLoading.
     */
    private data class CounterState(val count: Int = 0, val loading: LoadingState = LoadingState.Idle) : CameraStateBase

    private sealed class CounterEvent : ProgressEffectBase {
        data class Add(val value: Int) : CounterEvent()
        data class Load(val result: Result<Int>) : CounterEvent()
    }

    private data object Done : UiEffect

    private class CounterViewModel : BaseViewModel<CounterState, CounterEvent, Done>() {
        val alerts = mutableListOf<Alert?>()

        override fun createInitialState() = CounterState()

        /**
         * Add reduces directly. Load runs a two-step flow: a Loading result with ButtonLoading,
         * then the given result.
         */
        override fun applyPendingAction(event: CounterEvent) {
            when (event) {
                is CounterEvent.Add -> reduce { copy(count = it.count + event.value) }
                is CounterEvent.Load -> runUseCase(
                    flowOf(Result.Loading(LoadingState.ButtonLoading), event.result),
                    onSuccess = { value -> reduce { copy(count = value) }; sendEffect { Done } },
                    onError = { alerts += it },
                    onLoading = { loading -> reduce { copy(loading = loading) } },
                )
            }
        }
    }

    /**
     * UnconfinedTestDispatcher runs coroutines launched on Main at once on the calling thread, so
     * viewModelScope work has finished when onTriggerEvent returns.
     */
    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    /**
     * Restores the real main dispatcher so later tests do not inherit the test one.
     */
    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun eventsReduceStateAndRefreshAppliesTheLastOneAgain() {
        val viewModel = CounterViewModel()
        viewModel.onTriggerEvent(CounterEvent.Add(2))
        viewModel.onTriggerEvent(CounterEvent.Add(3))
        // 0 + 2 + 3 = 5.
        assertEquals(5, viewModel.state.value.count)

        viewModel.refreshState()
        // refreshState applies only Add(3) again: 5 + 3 = 8. Replaying both events would give 10.
        assertEquals(8, viewModel.state.value.count)
    }

    @Test
    fun successSetsTheValueAndSendsTheEffect() = runTest {
        val viewModel = CounterViewModel()
        viewModel.onTriggerEvent(CounterEvent.Load(Result.Success(7)))

        // Loading set ButtonLoading, then Success set the count to 7. On success, loading stays
        // ButtonLoading.
        assertEquals(CounterState(count = 7, loading = LoadingState.ButtonLoading), viewModel.state.value)
        // Collection starts after the effect was sent, yet first() still receives Done.
        assertEquals(Done, viewModel.requestFlow.first())
    }

    @Test
    fun failureShowsItsFeedbackResetsLoadingAndPassesTheAlert() = runTest {
        val alert = Alert(title = "Not found", type = "NOT_FOUND", status = 404, message = "No such application")
        val viewModel = CounterViewModel()
        viewModel.onTriggerEvent(CounterEvent.Load(Result.Error(Feedback.Snackbar(alert))))

        // The Error's feedback is emitted on uiEventFlow and is still there when collection starts
        // after the event.
        assertEquals(Feedback.Snackbar(alert), viewModel.uiEventFlow.first())
        // Unlike the success path, the error path sets loading back to Idle after ButtonLoading.
        assertEquals(LoadingState.Idle, viewModel.state.value.loading)
        // onError receives the Alert inside the Snackbar feedback, not the feedback itself.
        assertEquals(listOf(alert), viewModel.alerts)
    }
}
