package usecase

import app.eventbus.EventBus
import kotlin.coroutines.CoroutineContext

/**
 * What every ViewModel's use-case calls share: the event bus they send app events to and
 * listen on.
 */
class UseCases(val eventBus: EventBus) {

    /** Added to a scope's context so that code running in it finds [eventBus]. */
    fun context(): CoroutineContext = eventBus
}
