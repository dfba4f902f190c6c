/*
 * Implementations provide the five abstract operations; every other method defaults to one of
 * them, so aliases such as read, set or shouldSync act like getString, putString or allow unless
 * overridden. pop reads and then removes, and it removes even when nothing was stored.
 */
package datastore

import kotlin.time.Duration

/**
 * The app's small persistent key-value store: session values such as the username and tokens,
 * pending deep links, cached settings, and time gates that let a task run at most once per
 * period.
 */
interface AppDataStore {

    suspend fun getString(key: String): String?

    suspend fun putString(key: String, value: String)

    suspend fun remove(key: String)

    suspend fun contains(key: String): Boolean

    /**
     * The gate: true, recording now under [key], when nothing is recorded there or the recorded
     * time is at least [ttl] ago; false, changing nothing, otherwise. Removing [key] opens the
     * gate again.
     */
    suspend fun allow(key: String, ttl: Duration): Boolean

    suspend fun get(key: String): String? = getString(key)

    suspend fun read(key: String): String? = getString(key)

    suspend fun readString(key: String): String? = getString(key)

    suspend fun set(key: String, value: String) = putString(key, value)

    suspend fun writeString(key: String, value: String) = putString(key, value)

    suspend fun delete(key: String) = remove(key)

    suspend fun exists(key: String): Boolean = contains(key)

    /**
     * shouldSync is allow under another name: a true result both opens the gate and records now,
     * so calling it is not a read-only check.
     */
    suspend fun shouldSync(key: String, ttl: Duration): Boolean = allow(key, ttl)

    /** The value under [key], which is removed. */
    suspend fun pop(key: String): String? = getString(key).also { remove(key) }
}
