/*
 * Checks that EventBus works as a coroutine context element: inside withContext(bus), EventBus.get
 * finds that bus. eventsOf filters by type, so the earlier LogoutEvent is skipped. Outside such a
 * context, get returns EventBus.default.
 */
package app.eventbus

import app.event.UpgradeAppEvent
import app.event.session.LogoutEvent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class EventBusTest {

    @Test
    fun subscribersGetTheEventsOfTheirTypeFromTheBusInTheirContext() = runBlocking {
        val bus = EventBus()
        withContext(bus) {
            // UNDISPATCHED runs the block at once up to first(), so the subscriber is already
            // collecting when the sends below happen.
            val upgrade = async(start = CoroutineStart.UNDISPATCHED) {
                EventBus.get(currentCoroutineContext()).eventsOf(UpgradeAppEvent::class).first()
            }
            bus.publisher.send(LogoutEvent)
            bus.publisher.send(UpgradeAppEvent(isForced = false))

            assertEquals(UpgradeAppEvent(isForced = false), upgrade.await())
        }
        // Outside a context that carries a bus, code reaches the app-wide one.
        assertSame(EventBus.default, EventBus.get(currentCoroutineContext()))
    }
}
