/*
 * Wires the sign-in feature into Koin: the API, token clearer, session repository, stores and
 * settings use cases are single shared instances, while the per-flow use cases and repositories
 * are factories built anew for each injection.
 */
package app.auth

import agent.login.AgentLoginVM
import app.api.AuthApi
import app.applock.GetAppLockSettingsUseCase
import app.auth.logout.BearerAuthClearer
import app.data.DbQueries
import app.login.LoginViewModel
import app.network.Authenticator
import app.usecase.UpdateAppLockSettingsUseCase
import auth.AppSpecificAfterLoginAction
import auth.AuthRepository
import auth.PendingAuthSessionDataStore
import authsession.LoadAuthSessionUseCase
import authsession.LogoutRepository
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Sign-in, the stored session with its token refresh, the app-lock settings the session routes
 * on, and log out. The sign-in screen's view model takes the shell's event handler as its
 * parameter.
 */
val authModule = module {
    // Shared, and also injectable as Authenticator.
    singleOf(::AuthApi) bind Authenticator::class
    singleOf(::BearerAuthClearer) bind AuthClearer::class
    singleOf(::AuthSessionRepository) bind AuthRepository::class
    // Holds a sign-in until its PIN is set, so every user of it must share the one instance.
    singleOf(::PendingAuthSessionDataStore)
    singleOf(::GetAppLockSettingsUseCase)
    singleOf(::UpdateAppLockSettingsUseCase)
    singleOf(::AppSpecificAfterLoginAction)
    singleOf(::DbQueries)
    // Declared as a plain singleton rather than a viewModel, so one instance serves the whole app
    // process.
    singleOf(::LoginViewModel)
    factoryOf(::UsernameStore)
    factoryOf(::DeepLinkLoginUseCase)
    factoryOf(::LoginUseCase)
    factoryOf(::LoadAuthSessionUseCase)
    factoryOf(::LogoutRepository)
    // params.get() takes the first value passed through parametersOf; the other five arguments are
    // resolved by type from the graph.
    viewModel { params -> AgentLoginVM(params.get(), get(), get(), get(), get(), get()) }
}
