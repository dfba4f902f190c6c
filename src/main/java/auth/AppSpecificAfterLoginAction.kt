/*
 * Each execute call sends one LoggedInEvent through the injected bus's publisher; the class keeps
 * no state of its own.
 */
package auth

import app.event.session.LoggedInEvent
import app.eventbus.EventBus

/**
 * What this app does once a session is stored: it announces the sign-in, so a sign-in screen
 * still open below the PIN entry goes on to Main.
 */
class AppSpecificAfterLoginAction(private val eventBus: EventBus) {
    suspend fun execute() {
        eventBus.publisher.send(LoggedInEvent)
    }
}
