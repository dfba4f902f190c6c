/*
 * Re-exports the coroutine context element for a ThreadLocal and reads the current thread's id.
 */
package app.filelock

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asContextElement as threadContextElement

public fun <T> ThreadLocal<T>.asContextElement(value: T): CoroutineContext.Element =
    threadContextElement(value)

internal fun currentThreadId(): Long = Thread.currentThread().id
