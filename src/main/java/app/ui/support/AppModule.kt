package app.ui.support

import org.koin.core.module.Module
import org.koin.dsl.module
import serviceimpl.DefaultService
import services.Service

/**
 * Koin module that provides [Service] as a singleton.
 */
val appModule: Module = module {
    // DefaultService is referenced, not constructed, so Koin always returns that one instance.
    single<Service> { DefaultService }
}
