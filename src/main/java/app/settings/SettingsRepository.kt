/*
 * Returns the settings text, serving the stored copy while dataStore.shouldSync says the last sync
 * is within the TTL, and otherwise fetching through AppSettingsApi and storing both the text and
 * the server-supplied TTL. The TTL saved by one fetch decides freshness for the next call.
 */
package app.settings

import domain.AppSettings
import domain.AppSettingsApi
import datastore.AppDataStore
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds

/**
 * Repository implementation for app-wide settings.
 */
internal class SettingsRepository(
    private val settingsApi: AppSettingsApi,
    private val dataStore: AppDataStore
) : AppSettings {
    override suspend fun loadSettings(forceLoad: Boolean): String {
        if (!forceLoad) {
            // The TTL is stored as seconds in text form, so "300" becomes 300 seconds, and a
            // missing or unparsable value uses the six-hour default.
            val ttl = dataStore.readString(KEY_SETTINGS_TTL)?.toLongOrNull()
                ?.seconds
                ?: CACHE_TTL

            val shouldSync = dataStore.shouldSync(KEY_SETTINGS_SYNC_TIME, ttl)
            if (!shouldSync) {
                // A missing or blank cached value falls through to a network fetch even while the
                // cache is still fresh.
                dataStore.readString(KEY_SETTINGS)?.takeIf { it.isNotBlank() }?.let { cached ->
                    return cached
                }
            }
        }

        // Reached when forceLoad is set or the cache is stale or empty; if the fetch throws,
        // nothing is written and the earlier stored values stay.
        val response = settingsApi.fetchSettings()
        dataStore.writeString(KEY_SETTINGS, response.first)
        dataStore.writeString(KEY_SETTINGS_TTL, response.second.toString())
        return response.first
    }

    private companion object {
        private const val KEY_SETTINGS = "group.sunfinance.APP_SETTINGS"
        private const val KEY_SETTINGS_TTL = "group.sunfinance.APP_SETTINGS_TTL"
        private const val KEY_SETTINGS_SYNC_TIME = "group.sunfinance.APP_SETTINGS_SYNC"
        private val CACHE_TTL = 6.hours
    }
}
