/*
 * send looks up the EventBus for the caller's coroutine context on every call and publishes the
 * event through it.
 */
package app.viewmodel

import app.eventbus.EventBus
import core.AppEvent
import kotlinx.coroutines.currentCoroutineContext

/**
 * Sends app events from code that has no bus of its own: the event goes to the bus of the
 * coroutine context the caller runs in.
 */
object AppEvents {
    suspend fun send(event: AppEvent) {
        EventBus.get(currentCoroutineContext()).publisher.send(event)
    }
}
