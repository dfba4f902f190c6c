/*
 * Registers the applications feature in Koin, choosing per type whether injections share one
 * instance or each get a fresh one.
 */
package app.applications

import app.onboarding.CancelApplicationByIdUseCase
import app.onboarding.GetApplicationsUseCase
import app.onboarding.GetApplicationSummaryUseCase
import app.onboarding.LoadApplicationUseCase
import app.onboarding.SearchApplicationsUseCase
import app.onboarding.LoadNextApplicationsUseCase
import app.repository.ApplicationRepositoryImpl
import domain.ApplicationRepository
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.bind
import org.koin.dsl.module
import repository.ApplicationIdentifierRepository
import app.agentclient.ApplicationRepository as ApplicationAgentRepository

/**
 * The Applications tab: its ViewModel (one per Main back-stack owner), its use cases, the
 * repository that syncs the backend's applications into the database, the HTTP calls it makes,
 * and the id of the application being worked on. Needs the HttpClient, ErrorResponseParser and
 * AppDatabase of the app's DI module, and usecase.useCasesModule.
 */
val applicationsModule = module {
    viewModelOf(::ApplicationViewModel)
    // Use cases are factories: every injection builds a new one.
    factoryOf(::GetApplicationsUseCase)
    factoryOf(::LoadNextApplicationsUseCase)
    factoryOf(::LoadApplicationUseCase)
    factoryOf(::SearchApplicationsUseCase)
    factoryOf(::GetApplicationSummaryUseCase)
    factoryOf(::CancelApplicationByIdUseCase)
    // One shared instance, injectable both as ApplicationRepositoryImpl and as the domain
    // ApplicationRepository.
    singleOf(::ApplicationRepositoryImpl) bind ApplicationRepository::class
    // Imported under an alias because its simple name clashes with the domain
    // ApplicationRepository bound just above.
    singleOf(::ApplicationAgentRepository)
    // A single instance, so every consumer reads and writes the same held id.
    singleOf(::ApplicationIdentifierRepository)
}
