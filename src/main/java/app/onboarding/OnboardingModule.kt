/*
 * Koin registrations for the onboarding flow: one shared backend source, and use cases built fresh
 * for each injection.
 */
package app.onboarding

import app.agentclient.AgentApplicationRemoteSource
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import repository.AgentApplicationRepository

/**
 * A new application's calls: the backend's application calls over HTTP, and the use cases that
 * create the application, follow its state, verify the client's phone and submit the client's
 * details. Needs the HttpClient and ErrorResponseParser of the app's module, the stored
 * application id and the applications' repository (app.applications.applicationsModule), and
 * usecase.useCasesModule.
 */
val onboardingModule = module {
    // One instance for the whole Koin scope, bound to AgentApplicationRepository, so every use
    // case asking for that interface gets this same source.
    singleOf(::AgentApplicationRemoteSource) bind AgentApplicationRepository::class
    // factoryOf builds a new use case on each injection, so no use case instance is shared between
    // screens.
    factoryOf(::CreateApplicationUseCase)
    factoryOf(::CheckApplicationUseCase)
    factoryOf(::SubmitRegistrationUseCase)
    factoryOf(::VerifyOtpUseCase)
    factoryOf(::UpdatePhoneNumberUseCase)
    factoryOf(::ResendUseCase)
}
