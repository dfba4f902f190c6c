/*
 * Implements AppDataStore over a Preferences DataStore. Reads take the first value of the data
 * flow, so each call sees the current contents once and does not keep observing. Writes go through
 * edit, which applies each change as one transaction. allow is a time gate keyed by its string: it
 * keeps the time of the last pass, in milliseconds, as a string preference.
 */
package prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import datastore.AppDataStore
import kotlinx.coroutines.flow.first
import kotlin.time.Duration

/**
 * AppDataStore kept in a DataStore preferences file; every value is a string preference.
 */
class PreferencesAppDataStore(private val dataStore: DataStore<Preferences>) : AppDataStore {

    override suspend fun getString(key: String): String? = dataStore.data.first()[stringPreferencesKey(key)]

    override suspend fun putString(key: String, value: String) {
        dataStore.edit { it[stringPreferencesKey(key)] = value }
    }

    override suspend fun remove(key: String) {
        dataStore.edit { it.remove(stringPreferencesKey(key)) }
    }

    override suspend fun contains(key: String): Boolean = dataStore.data.first().contains(stringPreferencesKey(key))

    override suspend fun allow(key: String, ttl: Duration): Boolean {
        val preference = stringPreferencesKey(key)
        var allowed = false
        // Read and write in one edit, so two callers racing for the gate cannot both pass it.
        dataStore.edit { preferences ->
            val now = System.currentTimeMillis()
            val last = preferences[preference]?.toLongOrNull()
            // With a ttl of 10 minutes and a last pass at time t, a call at t plus 9 minutes
            // returns false and keeps t. At t plus 10 minutes it returns true and stores the new
            // time. A stored value that is not a number counts as no pass.
            allowed = last == null || now - last >= ttl.inWholeMilliseconds
            if (allowed) preferences[preference] = now.toString()
        }
        return allowed
    }
}
