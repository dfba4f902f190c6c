/*
 * Wraps one MutableSharedFlow with no replay: Publisher.send emits into it, and eventsOf and its
 * aliases filter it by class. The companion is the context key, so get, from and of all find a bus
 * that was added to a context. default is a single instance shared by every context that lacks a
 * bus.
 */
package app.eventbus

import core.AppEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

/**
 * Delivers app events to every subscriber listening when they are sent; an event sent while
 * nobody listens is dropped, so a screen starts listening before it asks for the event.
 *
 * A bus travels in the coroutine context: code finds it with [get] in the context it runs in,
 * and falls back to the app-wide [default] bus when the context carries none.
 */
class EventBus : AbstractCoroutineContextElement(Key) {

    // Buffered so a sender does not wait for slow subscribers.
    private val events = MutableSharedFlow<AppEvent>(extraBufferCapacity = 64)

    /** Sends events to the subscribers of this bus. */
    val publisher: Publisher = Publisher()

    /** This bus as a coroutine context, for scopes whose code should find it. */
    val context: CoroutineContext get() = this

    inner class Publisher {
        suspend fun send(event: AppEvent) {
            // With no collector, emit returns at once and the event is lost. With collectors, it
            // suspends only after 64 events wait for the slowest one.
            events.emit(event)
        }
    }

    /** The events of [type] sent from now on. */
    fun <T : Any> eventsOf(type: KClass<T>): Flow<T> = events.filterIsInstance(type)

    /**
     * subscribe and events only forward to eventsOf. filterIsInstance also passes subclasses, so
     * asking for AppEvent yields every event on the bus.
     */
    fun <T : Any> subscribe(type: KClass<T>): Flow<T> = eventsOf(type)

    fun <T : Any> events(type: KClass<T>): Flow<T> = eventsOf(type)

    inline fun <reified T : Any> events(): Flow<T> = eventsOf(T::class)

    /**
     * Passes each collected event to [block].
     */
    class Collector<T>(private val block: suspend (T) -> Unit) : FlowCollector<T> {
        override suspend fun emit(value: T) = block(value)
    }

    companion object Key : CoroutineContext.Key<EventBus> {

        /** The bus of the whole app, which DI hands out and contexts without a bus fall back to. */
        val default: EventBus = EventBus()

        /**
         * A context without a bus gets default, so unrelated scopes that carry no bus share one
         * event stream.
         */
        fun get(context: CoroutineContext): EventBus = context[Key] ?: default

        fun from(context: CoroutineContext): EventBus = get(context)

        fun of(context: CoroutineContext): EventBus = get(context)
    }
}
