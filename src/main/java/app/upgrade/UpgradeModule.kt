/*
 * Registers the settings provider and the version-check use case with Koin as factories, so each
 * injection builds a new instance from constructor arguments resolved from the graph.
 */
package app.upgrade

import app.settings.AppSettingsProvider
import app.usecase.CheckAppVersionUseCase
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * The version check the sign-in screen runs; the settings document it reads is bound with the
 * HTTP client.
 */
val upgradeModule = module {
    factoryOf(::AppSettingsProvider)
    factoryOf(::CheckAppVersionUseCase)
}
