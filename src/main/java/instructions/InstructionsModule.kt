/*
 * Registers each use case with factoryOf, so Koin builds a fresh instance on every injection and
 * resolves its constructor parameters from the graph by type.
 */
package instructions

import app.onboarding.ConfirmAgreementUseCase
import app.onboarding.ConfirmAppInstallationUseCase
import app.onboarding.ConfirmEnrolmentUseCase
import app.onboarding.LoadAgreementUseCase
import app.onboarding.SignAgreementUseCase
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * The use cases of the steps after the offer: load and confirm the agreement, sign it, confirm
 * the device enrolment and the client app. InstructionsViewModel itself is in app.di3's
 * ApplicationScope; it also takes CheckApplicationUseCase and ResendUseCase from
 * app.onboarding.onboardingModule, which holds the backend's application calls.
 */
val instructionsModule = module {
    // factoryOf takes the constructor reference, so a new constructor parameter needs no change
    // here as long as Koin can supply that type.
    factoryOf(::LoadAgreementUseCase)
    factoryOf(::ConfirmAgreementUseCase)
    factoryOf(::SignAgreementUseCase)
    factoryOf(::ConfirmEnrolmentUseCase)
    factoryOf(::ConfirmAppInstallationUseCase)
}
