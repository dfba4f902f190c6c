/*
 * Registers the five offer use cases as factories, so every injection gets a new instance. Their
 * constructor arguments are resolved, when first requested, from the modules named in the comment
 * below.
 */
package app.offer

import app.onboarding.GetBrandsUseCase
import app.onboarding.GetOfferUseCase
import app.onboarding.GetStoresUseCase
import app.onboarding.ListClientLimitsUseCase
import app.onboarding.StoreClientUseCase
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * The use cases of the offer and accept-offer screens, whose ViewModels app/di3's appModule
 * declares. Needs the remote source of app.onboarding.onboardingModule, the applications'
 * repository of app.applications.applicationsModule, and usecase.useCasesModule.
 */
val offerModule = module {
    factoryOf(::GetStoresUseCase)
    factoryOf(::GetBrandsUseCase)
    factoryOf(::ListClientLimitsUseCase)
    factoryOf(::GetOfferUseCase)
    factoryOf(::StoreClientUseCase)
}
