package app.jobs

import app.alert.Alert
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.camera.ui.CameraStateBase
import app.camera.ui.Feedback
import app.camera.ui.LoadingState
import app.camera.ui.ProgressEffectBase
import app.camera.ui.StatusMessage
import app.camera.ui.UiEffect
import co.touchlab.kermit.Logger
import core.AppEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result.Result
import usecase.UseCases

/**
 * Base ViewModel that provides generic use-case execution with automatic
 * loading state management and one-shot UI feedback.
 *
 * The VM keeps a single StateFlow of the latest state [S] and
 * exposes channels of [Feedback] and effect [F] events; the screen sends
 * events [E] through [onTriggerEvent]. Concrete ViewModels
 * extend this and implement createInitialState/applyPendingAction.
 * The helper [executeUseCase] and related methods (sendRequest,
 * sendUiEffect, setState, etc.) reduce boilerplate around coroutines and
 * channel management.
 */
@Suppress("PropertyName")
abstract class BaseViewModel<S : CameraStateBase, E : ProgressEffectBase, F : UiEffect> : ViewModel(), KoinComponent {

    /**
     * Lazy so the abstract createInitialState is not called during base construction, before
     * subclass properties are initialised; it runs on first access to the state.
     */
    private val _state: MutableStateFlow<S> by lazy { MutableStateFlow(createInitialState()) }
    val state: StateFlow<S> get() = _state



    abstract fun createInitialState(): S

    /**
     * Computes the new state from the current one with a reducer block
     * and stores it.
     */
    protected fun setState(reducer: S.() -> S) {
        // The reducer runs once, on the value read here; update then only stores that result.
        val newState = state.value.reducer()
        _state.update { newState }
    }

    /**
     * Shorthand for sending a one-shot UI effect.
     */
    fun sendUiEffect(builder: () -> Feedback) {
        // The builder runs immediately on the caller; only the send is deferred.
        val event = builder()
        viewModelScope.launch { _uiEventChannel.send(event) }
    }

    /**
     * Helper for emitting a standard failure dialog based on an
     * optional [Alert]; converts to a dialog UI effect if non-null.
     */
    protected fun emitFailure(alert: Alert?) {
        // A null alert sends nothing.
        alert?.let { sendUiEffect { it.toUiEffect() } }
    }
    
    private fun Alert.toUiEffect(): Feedback{
        return Feedback.Dialog(title = this.title, message = this.message)
    }
    
    
    private var cachedState: S? = null

    /**
     * Prefers the cached snapshot while one is set.
     */
    val currentState: S
        get() = cachedState ?: _state.value

    fun setCachedState(state: S) {
        this.cachedState = state
    }

    /**
     *  Restore cached state.
     */
    protected fun restoreCachedState() {
        cachedState?.let { cached ->

            _state.value = cached


        }
        // Cleared even when nothing was cached, so currentState reads the live state afterwards.
        cachedState = null

    }
    /**
     * Resolves [text] and sends it as a toast feedback.
     */
    fun showMessage(message: StringResource) {
        // getString suspends, so the resource is resolved inside the coroutine.
        viewModelScope.launch {
            _uiEventChannel.send(
                Feedback.Toast(
                    message = StatusMessage.Success(
                        getString(message)
                    )
                )
            )
        }
    }

    /**
     * Reduce from a cached snapshot of state, falling back to the current
     * state if no cached version exists.
     */
    protected fun reduceCached(reducer: S.(S) -> S) {
        val base = cachedState
        if (base != null) {
            // Reduces from the cached snapshot instead of the live state; the cache is left in
            // place.
            setState { base.reducer(base) }
        } else {
            Logger.d("BaseVM") { "No cached state found" }
            reduce(reducer)
        }
    }

    /**
     * Forward a domain event to the event handler.
     */
    protected fun dispatchEvent(event: AppEvent) {
        viewModelScope.launch {
            useCases.eventBus.publisher.send(event)
        }
    }

    /**
     * Rendezvous channel: each send suspends until a collector takes the event, and receiveAsFlow
     * hands each event to only one collector.
     */
    private val _uiEventChannel = Channel<Feedback>()

    val uiEventFlow: Flow<Feedback> = _uiEventChannel.receiveAsFlow()

    private val events = MutableSharedFlow<E>()

    private var pendingAction: E? = null

    abstract fun applyPendingAction(event: E)

    /**
     * Re-apply a pending action if one was stored, otherwise reset to
     * initial state.
     */
    fun refreshState() {
        pendingAction?.let { applyPendingAction(it) } ?: run {
            // With no pending action, refresh resets to a fresh initial state.
            _state.value = createInitialState()
        }
    }


    private val _requestChannel = Channel<F>()

    /** One-shot effect requests sent via [sendRequest]. */
    val requestFlow: Flow<F> = _requestChannel.receiveAsFlow()

    protected val useCases: UseCases by inject()

    init {
        viewModelScope.launch {
            events.collect { event ->
                pendingAction = event
                applyPendingAction(event)
            }
        }
    }


    /**
     * Push a [UiEffect] into [_requestChannel] asynchronously.
     */
    protected fun sendRequest(builder: () -> F) {
        val request = builder()
        viewModelScope.launch {
            _requestChannel.send(request)
        }
    }



    /**
     * Generic helper for use-case execution which wraps a flow-based use
     * case, managing loading state, one-shot feedback and operation
     * failures.
     *
     * @param flow    Flow of [Result] values from the use case.
     * @param onSuccess Called when a successful result arrives.
     * @param onError Called with an optional [Alert] on errors.
     */
    fun <T> executeUseCase(
        flow: Flow<Result<T>>,
        onSuccess: (T) -> Unit,
        onError: (Alert?) -> Unit = { },
        request: F? = null,
        alwaysShowFeedback: Boolean = true,
        onLoading: (LoadingState) -> Unit,
        onFinish: (LoadingState) -> Unit = onLoading

    ): Job {
        // The returned Job lets the caller cancel collection; it also ends when viewModelScope is
        // cleared.
        return viewModelScope.launch {
            // collectLatest cancels the handling of a previous result when a newer one arrives.
            flow.collectLatest { res ->

                when (res) {

                    is Result.Error -> {
                        var effect = res.feedback
                        if (request != null) {
                            // The feedback's action re-sends the original request, for example as
                            // a retry.
                            effect = effect.withAction {
                                sendRequest { request }
                            }
                        }

                        // When alwaysShowFeedback is false and the failure carries an alert, the
                        // feedback is not sent and the alert reaches the caller only through
                        // onError.
                        val alert = (res.feedback as? Feedback.Snackbar)?.alert
                        if (alwaysShowFeedback || alert == null) {
                            sendUiEffect { effect }
                        }

                        // Loading is reset through onLoading, not onFinish, before onError runs.
                        onLoading(LoadingState.Idle)
                        onError(alert)


                    }


                    is Result.Success -> {
                        res.feedback?.let { feedback ->
                            sendUiEffect { feedback }
                        }
                        onSuccess(res.value)

                    }

                    is Result.Loading -> {
                        val state = res.state

                        // Idle marks the end of loading and goes to onFinish.
                        if (state is LoadingState.Idle) {
                            // onFinish defaults to onLoading, so without an override Idle reaches
                            // the same callback.
                            onFinish(state)
                        } else {
                            onLoading(state)
                        }
                    }

                }


            }
        }
    }

    /**
     * The screen's entry point for its events: each goes to [applyPendingAction], which also keeps
     * it for [refreshState].
     */
    fun onTriggerEvent(event: E) {
        viewModelScope.launch { events.emit(event) }
    }

    /**
     * Like [setState]; the reducer gets the current state both as its receiver and as its argument.
     */
    protected fun reduce(reducer: S.(S) -> S) {
        setState { reducer(this) }
    }

    /** Sends a one-shot effect, such as a navigation step, like [sendRequest]. */
    protected fun sendEffect(builder: () -> F) = sendRequest(builder)

    /** Sends a navigation effect, like [sendRequest]. */
    protected fun navigate(builder: () -> F) = sendRequest(builder)

    /** Shows feedback such as a toast or dialog, like [sendUiEffect]. */
    protected fun sendFeedback(builder: () -> Feedback) = sendUiEffect(builder)

    /**
     * Runs a use case through [executeUseCase]; on failure, [fallback] is sent again when the
     * user dismisses the failure's dialog or snackbar.
     */
    protected fun <T> runUseCase(
        useCase: Flow<Result<T>>,
        onSuccess: (T) -> Unit,
        onError: (Alert?) -> Unit = { },
        fallback: F? = null,
        onLoading: (LoadingState) -> Unit,
    ): Job = executeUseCase(useCase, onSuccess, onError, fallback, onLoading = onLoading)

    /** Runs a use case through [executeUseCase]; [onError] only hears of failures with an alert. */
    protected fun <T> request(
        data: Flow<Result<T>>,
        onSuccess: (T) -> Unit,
        onError: (Alert) -> Unit = { },
        onProgressBarChanged: (LoadingState) -> Unit,
    ): Job = executeUseCase(data, onSuccess, { alert -> alert?.let(onError) }, onLoading = onProgressBarChanged)

    /**
     * Runs a use case through [executeUseCase]; with [showLoading] false, a failure's alert goes
     * only to [onError] and no feedback is shown for it.
     */
    protected fun <T> action(
        case: Flow<Result<T>>,
        result: (T) -> Unit,
        onError: (Alert?) -> Unit = { },
        showLoading: Boolean = true,
        loadingState: (LoadingState) -> Unit,
    ): Job = executeUseCase(case, result, onError, alwaysShowFeedback = showLoading, onLoading = loadingState)

    /**
     * Runs a use case through [executeUseCase]; with [showGenericError] false, a failure's alert
     * goes only to [onError] and no feedback is shown for it.
     */
    protected fun <T> launch(
        result: Flow<Result<T>>,
        onSuccess: (T) -> Unit,
        onError: (Alert?) -> Unit = { },
        showGenericError: Boolean = true,
        onLoading: (LoadingState) -> Unit,
    ): Job = executeUseCase(result, onSuccess, onError, alwaysShowFeedback = showGenericError, onLoading = onLoading)

    /** Runs a use case through [executeUseCase]. */
    protected fun <T> collectFlow(
        flow: Flow<Result<T>>,
        onSuccess: (T) -> Unit,
        onProgress: (LoadingState) -> Unit,
    ): Job = executeUseCase(flow, onSuccess, onLoading = onProgress)

    /** Runs a use case through [executeUseCase]; cancel the returned job to stop listening. */
    protected fun <T> launchRequest(
        data: Flow<Result<T>>,
        onSuccess: (T) -> Unit,
        onStateChange: (LoadingState) -> Unit,
    ): Job = executeUseCase(data, onSuccess, onLoading = onStateChange)

    /** Runs this use case flow through [executeUseCase]. */
    protected fun <T> Flow<Result<T>>.launchFlowWithProgress(
        onSuccess: (T) -> Unit,
        onProgressChanged: (LoadingState) -> Unit,
    ): Job = executeUseCase(this, onSuccess, onLoading = onProgressChanged)
}
