/*
 * Runs the PIN lock screen as one reactive pipeline. The public handlers push user actions into
 * private input flows, and each source flow turns them into PinEnterPartialState values.
 * buildViewState merges these and folds them with viewStateReducer into one PinEnterState, from
 * which both states and effects are read. Typed PINs are validated once and shared by an error
 * branch and a branch that compares a complete PIN with the stored one. That comparison leads to
 * re-authentication, an invalid-PIN error or logout, and biometric results and retry clicks feed
 * the same pipeline.
 */
package app.lock.pinenter

import androidx.lifecycle.viewModelScope
import app.logging.ExceptionHandler
import app.ui.support.Event
import app.validation.input.InputTimings
import app.validation.input.ValidationFlow
import app.validation.input.ValidationState
import app.validation.input.toInputValue
import app.validation.input.toInvalidInputState
import applock.resources.PinEnterStringKeys
import applock.resources.pinEnterInvalidPin
import app.applock.GetAppLockSettingsUseCase
import domain.IsBiometricAuthenticationAvailableUseCase
import authsession.LogoutRepository
import domain.ReAuthenticateUserUseCase
import flow.createSharedFlow
import flow.shareIn
import flow.stateIn
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import operators.debounceInput
import operators.mapIndexed
import ui.base.CoroutineViewModel

class PinEnterViewModel(
    coroutineDispatcher: CoroutineDispatcher,
    exceptionHandler: ExceptionHandler,
    private val getAppLockSettingsUseCase: GetAppLockSettingsUseCase,
    private val isBiometricAuthenticationAvailableUseCase: IsBiometricAuthenticationAvailableUseCase,
    private val reAuthenticateUserUseCase: ReAuthenticateUserUseCase,
    private val logoutUseCase: LogoutRepository,
    private val inputValidationHandler: ValidationFlow,
) : CoroutineViewModel(coroutineDispatcher, exceptionHandler) {

    private val _back = createSharedFlow<Unit>()
    private val _pin = createSharedFlow<String>()
    private val _retry = createSharedFlow<Unit>()
    private val _biometricResult = createSharedFlow<Boolean>()
    /**
     * This must stay below the four input flows, because Kotlin initializes properties top to
     * bottom and buildViewState reads them, so declaring it earlier would hand it uninitialized
     * fields.
     */
    private val providePinEnterState = buildViewState()
    val states: Flow<PinEnterState.UiState> = providePinEnterState.map { it.uiState }
    /**
     * The reducer keeps the last event in the state until another one replaces it, so a later
     * state change, such as a new input error, delivers that same Event here again.
     */
    val effects: Flow<Event<PinEnterEvent>> = providePinEnterState.mapNotNull { it.event }

    private fun reAuthenticateFlow(): Flow<PinEnterPartialState> {
        // The use case is invoked when this flow is built, but its result is collected only
        // inside. Loading comes first and each value it emits yields Loaded, so if it completes
        // empty the loading flag stays set.
        val block = reAuthenticateUserUseCase.invoke()
        return flow {
            emit(PinEnterPartialState.ReAuthenticateUserLoading)
            block.collect {
                emit(PinEnterPartialState.ReAuthenticateUserLoaded)
            }
        }
            .catch {
                // Catching here turns a failed re-authentication into an error state instead of
                // ending the merged screen pipeline.
                exceptionHandler.handle(it)
                emit(PinEnterPartialState.ReAuthenticateUserLoadingError(it))
            }
    }

    /**
     * flatMapLatest cancels a comparison still in flight when a newer four-digit PIN arrives, and
     * the settings are read again for each one. With stored PIN 1234, typing 1234 starts
     * re-authentication and 1235 yields the invalid-PIN error. Failures have no catch here and
     * reach the one in buildViewState.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun createPinFlow(pin: SharedFlow<ValidatedPin>): Flow<PinEnterPartialState> =
        pin
            .mapNotNull {
                // Only a complete four-digit PIN is checked against the stored one
                (it.state.toInputValue()?.value as? String)
                    ?.takeIf { pin -> pin.length == 4 }
            }
            .flatMapLatest { pin ->
                val settings = getAppLockSettingsUseCase.execute()
                when {
                    // This is checked first so that a missing stored PIN logs out instead of
                    // reporting the typed PIN as wrong.
                    settings.pin == null -> logoutFlow()
                    pin == settings.pin -> reAuthenticateFlow()
                    else -> flowOf(PinEnterPartialState.InputErrorState(PinEnterStringKeys.pinEnterInvalidPin))
                }
            }

    private fun mapPinEvents(pin: SharedFlow<ValidatedPin>) =
        // A valid PIN is left to the check against the stored one, whose answer (such as "PIN is
        // incorrect") must not race with a cleared error from here; typing has cleared it already.
        pin.filter { it.state !is ValidationState.InputIsValid }.map {
            val inputError = it.state.toInvalidInputState()
            // Errors show only for four-character input. Shorter, still-invalid input such as 12
            // gives a null resource id, which the reducer writes as a cleared error.
            val isLengthValid = (inputError?.input as? String)?.length == 4
            PinEnterPartialState.InputErrorState(
                inputError.takeIf { isLengthValid }
                    ?.reasonResiId
            )
        }

    /**
     * Folds one partial state into the screen state. Only Loaded, LoadingError, Navigate and a
     * biometric state asking for the prompt set a new event; every other case keeps the previous
     * one.
     */
    private fun viewStateReducer(state: PinEnterState, effect: PinEnterPartialState): PinEnterState =
        when (effect) {
            is PinEnterPartialState.BiometricAuthenticationState ->
                state.copy(
                    uiState = state.uiState.copy(isBiometricAuthenticationAvailable = effect.isBiometricAuthenticationAvailable),
                    event = when {
                        effect.showBiometricAuthenticationPrompt -> Event(PinEnterEvent.ShowBiometricPrompt)
                        else -> state.event
                    }
                )
            is PinEnterPartialState.InputErrorState ->
                state.copy(
                    uiState = state.uiState.copy(
                        inputErrors = state.uiState.inputErrors.copy(
                            pinErrorResId = effect.pinErrorResId
                        )
                    )
                )
            PinEnterPartialState.ReAuthenticateUserLoading ->
                state.copy(uiState = state.uiState.copy(isReAuthenticateUserLoading = true))
            // A successful re-authentication clears the loading flag and asks the screen to close.
            PinEnterPartialState.ReAuthenticateUserLoaded ->
                state.copy(
                    uiState = state.uiState.copy(isReAuthenticateUserLoading = false),
                    event = Event(PinEnterEvent.Close)
                )
            is PinEnterPartialState.ReAuthenticateUserLoadingError ->
                state.copy(
                    uiState = state.uiState.copy(isReAuthenticateUserLoading = false),
                    event = Event(PinEnterEvent.Error(effect.error.message.orEmpty()))
                )
            is PinEnterPartialState.Navigate ->
                state.copy(event = Event(effect.navigationAction))
        }

    /**
     * Shared in viewModelScope so that mapPinEvents and createPinFlow both read one validated
     * stream of the typed PIN.
     */
    private fun pinStateFlow(): SharedFlow<ValidatedPin> =
        inputValidationHandler.validatePin(_pin)
            .map { ValidatedPin(it) }
            .shareIn(viewModelScope)

    private fun buildViewState(): Flow<PinEnterState> {
        val pin = pinStateFlow()
        return merge(
            pinResultFlow(),
            lockAttemptFlow(),
            autoLockFlow(),
            biometricAvailabilityFlow(),
            biometricAuthFlow(),
            mapPinEvents(pin),
            createPinFlow(pin)
        )
            .catch { e ->
                exceptionHandler.handle(e)
                // An error from a source without its own catch, such as the settings reads in
                // createPinFlow or lockAttemptFlow, ends the merged flow. This final Navigate
                // turns that error into an Error event before the fold.
                emit(PinEnterPartialState.Navigate(PinEnterEvent.Error(e.message.orEmpty())))
            }
            .scan(PinEnterState(), this::viewStateReducer)
            .flowOn(coroutineDispatcher)
            .stateIn(viewModelScope, initialValue = PinEnterState())
    }

    /**
     * Emits a single Cancel navigation after logout returns. If logout throws, the error is
     * handled and an Error event is emitted instead.
     */
    private fun logoutFlow(): Flow<PinEnterPartialState> =
        flowOf(Unit)
            .onEach { logoutUseCase.invoke() }
            .map { PinEnterPartialState.Navigate(PinEnterEvent.Cancel) }
            .catch { e ->
                exceptionHandler.handle(e)
                emit(PinEnterPartialState.Navigate(PinEnterEvent.Error(e.message.orEmpty())))
            }

    /**
     * Each biometric button click, after debounceInput, asks the screen to show the biometric
     * prompt again.
     */
    private fun biometricAvailabilityFlow(): Flow<PinEnterPartialState> =
        _retry
            .debounceInput(InputTimings.debounceMillis())
            .map { PinEnterPartialState.Navigate(PinEnterEvent.ShowBiometricPrompt) }

    private fun biometricAuthFlow(): Flow<PinEnterPartialState> =
        _biometricResult
            .debounceInput(InputTimings.debounceMillis())
            .flatMapLatest {
                // Only a successful biometric result re-authenticates, while a failed one emits
                // nothing and leaves the user on PIN entry. flatMapLatest drops a
                // re-authentication still running when a newer result arrives.
                if (it) {
                    reAuthenticateFlow()
                } else {
                    emptyFlow()
                }
            }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun lockAttemptFlow() =
        flow {
            val settings = getAppLockSettingsUseCase.execute()
            // Biometrics count as usable only when they are enabled in the settings and available
            // on the device. This flow emits just this one value, so the prompt is requested
            // whenever both hold.
            emit(settings.isBiometricEnabled && isBiometricAuthenticationAvailableUseCase.invoke())
        }
            // The prompt is requested only for the first emission
            .mapIndexed { index, canAuthenticate ->
                PinEnterPartialState.BiometricAuthenticationState(
                    isBiometricAuthenticationAvailable = canAuthenticate,
                    showBiometricAuthenticationPrompt = canAuthenticate && index == 0
                )
            }

    /**
     * A cancel click goes through logoutFlow, logging the user out and closing the screen with a
     * Cancel event.
     */
    private fun autoLockFlow(): Flow<PinEnterPartialState> =
        _back.debounceInput(InputTimings.debounceMillis())
            .flatMapLatest {
                logoutFlow()
            }

    private fun pinResultFlow(): Flow<PinEnterPartialState> =
        flow<PinEnterPartialState> {
            // With no PIN stored there is nothing to unlock with, so the agent is logged out and
            // leaves; otherwise nothing is emitted.
            val settings = getAppLockSettingsUseCase.execute()
            // createPinFlow makes the same null check for each typed PIN, so both paths lead to
            // logoutFlow.
            if (settings.pin == null) emitAll(logoutFlow())
        }
            .catch { e ->
                exceptionHandler.handle(e)
                emit(PinEnterPartialState.Navigate(PinEnterEvent.Error(e.message.orEmpty())))
            }

    /**
     * The four public handlers only push into their input flows, and tryEmit does not suspend, so
     * these can be called from plain UI callbacks.
     */
    fun onBiometricAuthenticationClick() {
        _retry.tryEmit(Unit)
    }

    fun onBiometricAuthenticationComplete(isSuccessful: Boolean) {
        _biometricResult.tryEmit(isSuccessful)
    }

    fun onCancelClick() {
        _back.tryEmit(Unit)
    }

    fun onPinChange(pin: String) {
        // Every keystroke goes through validation, but only a four-character value is compared
        // with the stored PIN.
        _pin.tryEmit(pin)
    }

    /** One validation of the typed PIN, read by both the error branch and the check branch. */
    private data class ValidatedPin(val state: ValidationState)
}
