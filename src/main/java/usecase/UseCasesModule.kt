/*
 * Registers one EventBus, the library's default, and one UseCases built on it; get() supplies that
 * same bus to UseCases.
 */
package usecase

import app.eventbus.EventBus
import org.koin.dsl.module

/**
 * The event bus and the UseCases every ViewModel injects; the bus is the app-wide one that code
 * finds in a coroutine context without its own bus.
 */
val useCasesModule = module {
    single { EventBus.default }
    single { UseCases(get()) }
}
