/*
 * Turns the PIN text the user types into screen state and one-off navigation events. Each
 * onPinChange value goes into a shared flow, is validated and wrapped in InputStates, then shared
 * so two branches read it: one maps it to an input error, the other emits a navigation result once
 * a valid four-character PIN appears. Both branches are merged, a failure becomes a PinEnterError
 * navigation, and a reducer folds everything into PinSetupState, which pins and errors project
 * outward.
 */
package app.pinsetup

import androidx.lifecycle.viewModelScope
import app.logging.ExceptionHandler
import app.ui.support.Event
import app.validation.input.ValidationFlow
import app.validation.input.ValidationState
import app.validation.input.toInputValue
import app.validation.input.toInvalidInputState
import flow.createSharedFlow
import flow.shareIn
import flow.stateIn
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.scan
import ui.base.CoroutineViewModel

class PinSetupViewModel(
    coroutineDispatcher: CoroutineDispatcher,
    exceptionHandler: ExceptionHandler,
    private val inputValidationHandler: ValidationFlow
) : CoroutineViewModel(
    coroutineDispatcher = coroutineDispatcher,
    exceptionHandler = exceptionHandler
) {

    private val pinChannel = createSharedFlow<String>()
    /**
     * buildState runs during construction and reads pinChannel, so pinChannel must be declared
     * above this line or it would still be null here.
     */
    private val state = buildState()

    val pins: Flow<PinSetupState.UiState> = StateToPinFlow(state)
    val errors: Flow<Event<Any>> = ErrorFlow(state)



    private fun buildState(): Flow<PinSetupState> {
        val validInputFlows = createPinFlow()

        return merge(validInputFlows.toPinCodes(), validInputFlows.toPinStrings())
            .catch { ex ->
                exceptionHandler.handle(ex)
                // Once catch runs, the upstream has finished, so later pin changes produce no new
                // states after this navigation.
                emit(PinSetupPartialState.Navigate(PinEnterError(ex)))
            }
            .scan(PinSetupState(), ::viewStateReducer)
            .flowOn(coroutineDispatcher)
            .stateIn(viewModelScope, initialValue = PinSetupState())
    }

    /**
     * Sharing lets toPinCodes and toPinStrings read the same validated values rather than each
     * starting its own validation.
     */
    private fun createPinFlow(): SharedFlow<InputStates> =
        PinStateFlow(inputValidationHandler.validatePin(pinChannel))
            .shareIn(viewModelScope)

    private fun SharedFlow<InputStates>.toPinCodes(): Flow<PinSetupPartialState> = PinCodeFlow(this)

    private fun SharedFlow<InputStates>.toPinStrings(): Flow<PinSetupPartialState> = PinLookupFlow(this)
        .let(::PinStringFlow)

    /**
     * Navigate replaces the stored event. InputError rewrites only pinErrorResId in the nested
     * inputErrors and keeps the event. A null error clears any earlier error message.
     */
    private fun viewStateReducer(
        state: PinSetupState,
        partial: PinSetupPartialState
    ): PinSetupState = when (partial) {
        is PinSetupPartialState.Navigate -> state.copy(event = Event(partial.action))
        is PinSetupPartialState.InputError -> state.uiState.inputErrors
            .copy(pinErrorResId = partial.error)
            .let(state.uiState::copy)
            .let(state::copy)
    }

    fun onPinChange(pin: String) {
        pinChannel.tryEmit(pin)
    }

    private class PinStateFlow(private val upstream: Flow<ValidationState>) :
        Flow<InputStates> {
        override suspend fun collect(collector: FlowCollector<InputStates>) {
            upstream.collect { collector.emit(InputStates(pin = it)) }
        }
    }

    class StateToPinFlow(
        private val upstream: Flow<PinSetupState>
    ) : Flow<PinSetupState.UiState> {
        override suspend fun collect(collector: FlowCollector<PinSetupState.UiState>) {
            upstream.collect { collector.emit(it.uiState) }
        }
    }

    class ErrorFlow(private val upstream: Flow<PinSetupState>) :
        Flow<Event<Any>> {
        override suspend fun collect(collector: FlowCollector<Event<Any>>) {
            // Because the reducer keeps the event through later InputError updates, the same Event
            // instance is emitted again with each later state.
            upstream.collect { state ->
                state.event?.let { collector.emit(it) }
            }
        }
    }

    private class PinCodeFlow(private val upstream: Flow<InputStates>) :
        Flow<PinSetupPartialState> {
        override suspend fun collect(collector: FlowCollector<PinSetupPartialState>) {
            // Non-String input or a length other than four gives null. For example, an invalid
            // "12a" emits InputError(null) and hides any previous error.
            upstream.collect {
                // The error is only shown once all four digits were entered
                val error = it.pin
                    .toInvalidInputState()
                    ?.takeIf { (it.input as? String)?.length == 4 }
                    ?.reasonResiId

                collector.emit(PinSetupPartialState.InputError(error))
            }
        }
    }

    private class PinStringFlow(private val upstream: Flow<String>) : Flow<PinSetupPartialState> {
        override suspend fun collect(collector: FlowCollector<PinSetupPartialState>) {
            upstream.collect { collector.emit(PinSetupPartialState.Navigate(PinEnterResult(it))) }
        }
    }

    private class PinLookupFlow(private val upstream: Flow<InputStates>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            upstream.collect {
                // toInputValue yields a value only for valid input. So a valid "1234" is emitted
                // and wrapped in PinEnterResult, while a valid "123" is dropped.
                val pin = it.pin.toInputValue()?.value as? String

                if (pin != null && pin.length == 4) collector.emit(pin)
            }
        }
    }

    //region HelperTypes
    private data class InputStates(val pin: ValidationState)
}
