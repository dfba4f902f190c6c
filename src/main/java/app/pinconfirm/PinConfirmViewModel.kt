/*
 * Confirms the app-lock PIN by validating each PIN typed into pinChannel against args.pin, then
 * running three concurrent branches whose partial states feed one reducer. The validation result
 * is shared between an error branch and a continue branch, and biometricResultChannel drives a
 * third branch. On a match, continueFlow writes the lock settings, then handles the auth session,
 * then reports whether biometrics are available. scan folds every partial state into one
 * PinConfirmState held by stateIn, and pinState and effects are both mapped from it. An exception
 * that escapes any branch becomes a Failure outcome.
 */
package app.pinconfirm

import androidx.lifecycle.viewModelScope
import app.auth.AuthSessionHandler
import app.logging.ExceptionHandler
import app.ui.support.Event
import app.usecase.UpdateAppLockSettingsUseCase
import app.validation.PinConfirmValidator
import app.validation.input.ValidationFlow
import app.validation.input.ValidationState
import app.validation.input.toInputValue
import app.validation.input.toInvalidInputState
import domain.IsBiometricAuthenticationAvailableUseCase
import flow.createSharedFlow
import flow.shareIn
import flow.stateIn
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.scan
import pinconfirm.PinConfirmArgs
import ui.base.CoroutineViewModel

/**
 * Checks the PIN entered again against the one picked in setup. A match stores the PIN in the
 * lock settings and saves the session the sign-in left pending; then biometrics are offered
 * where the device has them.
 */
class PinConfirmViewModel(
    private val args: PinConfirmArgs,
    coroutineDispatcher: CoroutineDispatcher,
    exceptionHandler: ExceptionHandler,
    private val inputValidationHandler: ValidationFlow,
    private val updateAppLockSettingsUseCase: UpdateAppLockSettingsUseCase,
    private val isBiometricAuthenticationAvailableUseCase: IsBiometricAuthenticationAvailableUseCase,
    private val authSessionHandler: AuthSessionHandler,
) : CoroutineViewModel(coroutineDispatcher, exceptionHandler) {

    /**
     * Receives each PIN string from onPinChange, and every emission is validated again against
     * args.pin.
     */
    private val pinChannel = createSharedFlow<String>()
    /**
     * Receives the biometric prompt result from onBiometricAuthenticationComplete, and only
     * biometricSetupFlow reads it.
     */
    private val biometricResultChannel = createSharedFlow<Boolean>()
    // Below the input channels: buildState reads them during construction.
    private val state = buildState()

    /**
     * Starts from the default PinConfirmState given to stateIn, so the screen has UI state before
     * any input arrives.
     */
    val pinState: Flow<PinConfirmState.UiState> = state.map { it.uiState }
    /**
     * The reducer never clears event, so any later state, such as a new input error after an
     * outcome, emits the same Event instance again.
     */
    val effects: Flow<Event<PinConfirmOutcome>> = state.mapNotNull { it.event }

    private fun buildState(): Flow<PinConfirmState> {
        // Shared so the error branch and the continue branch read one validation.
        val validated = inputValidationHandler
            .validateConfirmPin(pinChannel.map { PinConfirmValidator.AppLockPinEntry(args.pin, it) })
            .shareIn(viewModelScope)
        // The three branches run together, so their partial states interleave in arrival order and
        // scan applies each one to the previous full state.
        return merge(inputErrors(validated), continueFlow(validated), biometricSetupFlow())
            .catch { ex ->
                exceptionHandler.handle(ex)
                // catch runs once the merged upstream has failed, so after this Failure no further
                // PIN or biometric input is processed.
                emit(PinConfirmPartialState.Navigate(PinConfirmOutcome.Failure(ex)))
            }
            .scan(PinConfirmState(), ::viewStateReducer)
            .flowOn(coroutineDispatcher)
            .stateIn(viewModelScope, initialValue = PinConfirmState())
    }

    // A mismatch is shown only once all four digits are in; anything else clears the error.
    private fun inputErrors(validated: Flow<ValidationState>): Flow<PinConfirmPartialState> =
        validated.map { validation ->
            val invalid = validation.toInvalidInputState()
            // The entry is taken from the invalid state to count the confirmed digits. For
            // example, "12" against "1234" sends a null error, while "1243" sends the reason id;
            // if the cast fails, the error is also null.
            val entry = invalid?.input as? PinConfirmValidator.AppLockPinEntry
            PinConfirmPartialState.InputErrorState(invalid?.reasonResiId?.takeIf { entry?.confirmAppLockPin?.length == 4 })
        }

    /**
     * flatMapLatest cancels a save still in progress when a newer valid PIN arrives, so only the
     * latest match runs to completion.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun continueFlow(validated: Flow<ValidationState>): Flow<PinConfirmPartialState> =
        validated
            .mapNotNull { it.toInputValue() }
            .flatMapLatest { _ ->
                flow<PinConfirmPartialState> {
                    // Emitted before any suspend call, so isContinueLoading is already true while
                    // the settings and session work runs.
                    emit(PinConfirmPartialState.ContinueLoading)
                    // A new PIN replaces the fingerprint choice of an earlier one.
                    updateAppLockSettingsUseCase.update { it.copy(pin = args.pin, isBiometricEnabled = false) }
                    // Runs only after the settings write returns; if that write throws, the
                    // session is not handled and the catch below reports the error.
                    authSessionHandler.handleAuthSession()
                    // true leads the reducer to a Success outcome, which starts biometric setup;
                    // false leads straight to Cancel.
                    emit(PinConfirmPartialState.ContinueLoaded(isBiometricAuthenticationAvailableUseCase()))
                }.catch { ex ->
                    exceptionHandler.handle(ex)
                    // This catch sits inside flatMapLatest, so a failed save ends only this
                    // attempt, and a later valid PIN can try again.
                    emit(PinConfirmPartialState.ContinueLoadingError(ex))
                }
            }

    // A recognised fingerprint turns on unlocking with it; either answer ends the flow.
    private fun biometricSetupFlow(): Flow<PinConfirmPartialState> =
        biometricResultChannel.map { isSuccessful ->
            if (isSuccessful) updateAppLockSettingsUseCase.update { it.copy(isBiometricEnabled = true) }
            // Cancel is sent after either answer. If the settings update throws, the error instead
            // reaches the outer catch in buildState and ends the whole state flow.
            PinConfirmPartialState.Navigate(PinConfirmOutcome.Cancel)
        }

    /**
     * Each partial changes only its own fields. Outcome partials overwrite event, and the other
     * partials carry it over unchanged.
     */
    private fun viewStateReducer(state: PinConfirmState, partial: PinConfirmPartialState): PinConfirmState =
        when (partial) {
            is PinConfirmPartialState.InputErrorState -> state.copy(
                uiState = state.uiState.copy(inputErrors = PinConfirmState.UiState.InputErrors(partial.pinErrorResId)),
            )
            PinConfirmPartialState.ContinueLoading -> state.copy(uiState = state.uiState.copy(isContinueLoading = true))
            is PinConfirmPartialState.ContinueLoaded -> state.copy(
                uiState = state.uiState.copy(isContinueLoading = false),
                event = Event(if (partial.shouldStartBiometricSetup) PinConfirmOutcome.Success else PinConfirmOutcome.Cancel),
            )
            is PinConfirmPartialState.ContinueLoadingError -> state.copy(
                uiState = state.uiState.copy(isContinueLoading = false),
                event = Event(PinConfirmOutcome.Failure(partial.error)),
            )
            is PinConfirmPartialState.Navigate -> state.copy(event = Event(partial.navigationAction))
        }

    /**
     * Called on every change of the input. Validation and the error or continue decision all
     * happen downstream in buildState.
     */
    fun onPinChange(pin: String) {
        pinChannel.tryEmit(pin)
    }

    /**
     * true first enables biometric unlock in the settings; both values then end the flow with
     * Cancel.
     */
    fun onBiometricAuthenticationComplete(isSuccessful: Boolean) {
        biometricResultChannel.tryEmit(isSuccessful)
    }
}
