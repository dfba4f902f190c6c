/*
 * A Koin module that wires the PIN screens. The dispatcher and the exception handler are
 * singletons, the validation flow and use cases are fresh per request, and the PIN view models are
 * ViewModel-scoped, with their constructor arguments resolved from these and other modules.
 */
package app.lock

import app.auth.AuthSessionHandler
import app.lock.pinenter.PinEnterViewModel
import app.logging.ExceptionHandler
import app.logging.LoggingExceptionHandler
import app.pinconfirm.PinConfirmViewModel
import app.pinsetup.PinSetupViewModel
import app.validation.input.ValidationFlow
import domain.IsBiometricAuthenticationAvailableUseCase
import domain.ReAuthenticateUserUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * The PIN screens (setup, confirmation, entry) and what they run on. The confirm screen's view
 * model takes its PinConfirmArgs as a parameter.
 */
val appLockModule = module {
    // The PIN view models fold their input flows on this one; the qualified dispatchers of
    // app.di serve the rest of the app.
    single<CoroutineDispatcher> { Dispatchers.Default }
    // One handler instance is shared by every view model that reports through ExceptionHandler.
    single<ExceptionHandler> { LoggingExceptionHandler() }
    // factory gives each view model its own ValidationFlow, so input state is not shared between
    // screens.
    factory { ValidationFlow() }
    factoryOf(::IsBiometricAuthenticationAvailableUseCase)
    factoryOf(::ReAuthenticateUserUseCase)
    // Saves the session a sign-in left pending, once the PIN is confirmed.
    factoryOf(::AuthSessionHandler)
    viewModelOf(::PinSetupViewModel)
    viewModelOf(::PinConfirmViewModel)
    viewModelOf(::PinEnterViewModel)
}
