/*
 * Exposes only the lock events from the app-wide event bus, selected by type, as a Flow that the
 * shell collects.
 */
package app.login

import app.event.AppLockDisplayEvent
import app.eventbus.EventBus
import kotlinx.coroutines.flow.Flow

/**
 * What the navigation shell hears of the session: each lock event asks it to show the PIN entry.
 */
class LoginViewModel(eventBus: EventBus) {
    val lockEvents: Flow<AppLockDisplayEvent> = eventBus.eventsOf(AppLockDisplayEvent::class)
}
