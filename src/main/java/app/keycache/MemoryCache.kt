/*
 * A thread-safe, string-keyed store of arbitrary values backed by ConcurrentHashMap; snapshot
 * returns a detached copy.
 */
package app.keycache

import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

internal class MemoryCache {
    private val entries = ConcurrentHashMap<String, Any>()

    operator fun contains(key: String): Boolean = entries.containsKey(key)

    operator fun get(key: String): Any? = entries[key]

    fun remove(key: String): Any? = entries.remove(key)

    /**
     * This is an atomic compare-and-set. It returns false when the key is absent or its value is
     * not equal to expected.
     */
    fun replaceIfEqual(key: String, expected: Any, new: Any): Boolean = entries.replace(key, expected, new)

    operator fun set(key: String, value: Any) {
        entries[key] = value
    }

    fun snapshot(): Map<String, Any> = HashMap(entries)
}
