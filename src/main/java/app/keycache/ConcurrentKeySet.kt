/*
 * A thread-safe set of keys; copyKeys returns a separate HashSet snapshot that later adds do not
 * change.
 */
package app.keycache

import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

internal class ConcurrentKeySet<T : Any> {
    private val keys: MutableSet<T> = ConcurrentHashMap.newKeySet()

    fun add(value: T): Boolean = keys.add(value)

    fun contains(value: T): Boolean = keys.contains(value)

    fun copyKeys(): Set<T> = HashSet(keys)
}
