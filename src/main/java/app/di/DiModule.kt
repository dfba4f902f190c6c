/*
 * Registers Koin singletons for the coroutine dispatchers and for application-wide coroutine
 * scopes, each keyed by a DispatcherQualifier qualifier. Each scope gets its dispatcher through
 * get from a definition in this same module, so it runs on whatever dispatcher that qualifier
 * supplies, and Koin builds each single once, on first request.
 */
package app.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import org.koin.core.module.Module
import org.koin.dsl.module

val module: Module = module {

    // ---------- Dispatchers ----------
    single<CoroutineDispatcher>(
        DispatcherQualifier.DefaultDispatcher.qualifier
    ) {
        Dispatchers.Default
    }

    single<CoroutineDispatcher>(
        DispatcherQualifier.IoDispatcher.qualifier
    ) {
        Dispatchers.IO
    }

    single<MainCoroutineDispatcher>(
        DispatcherQualifier.MainDispatcher.qualifier
    ) {
        Dispatchers.Main
    }

    single<MainCoroutineDispatcher>(
        DispatcherQualifier.MainImmediateDispatcher.qualifier
    ) {
        // Runs work at once when already on the main thread instead of posting it again.
        Dispatchers.Main.immediate
    }

    single<CoroutineScope>(
        DispatcherQualifier.ApplicationScopeDefault.qualifier
    ) {
        val dispatcher = get<CoroutineDispatcher>(
            DispatcherQualifier.DefaultDispatcher.qualifier
        )

        // The SupervisorJob keeps the scope alive when one launched child fails, and its siblings
        // are not cancelled.
        CoroutineScope(SupervisorJob() + dispatcher)
    }

    single<CoroutineScope>(
        DispatcherQualifier.ApplicationScopeDefault.qualifier
    ) {
        val dispatcher = get<CoroutineDispatcher>(
            DispatcherQualifier.DefaultDispatcher.qualifier
        )

        CoroutineScope(SupervisorJob() + dispatcher)
    }

    single<CoroutineScope>(
        DispatcherQualifier.ApplicationScopeIo.qualifier
    ) {
        val dispatcher = get<CoroutineDispatcher>(
            DispatcherQualifier.IoDispatcher.qualifier
        )

        CoroutineScope(SupervisorJob() + dispatcher)
    }
}
