package app.filelock

import Q9.b1_2
import t9.i_2

public fun <T> ThreadLocal<T>.asContextElement(value: T): i_2.b_2 =
    b1_2.a(this, value)

/**
 * Depends on the calling thread, so callers on different threads get different values.
 */
internal fun currentThreadId(): Long = Thread.currentThread().id
