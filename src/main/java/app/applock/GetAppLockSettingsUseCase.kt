/*
 * Reads one encrypted string from the data store, decrypts it with the keystore cipher under KEY
 * and decodes the JSON into UserSettings.
 */
package app.applock

import app.settings.UserSettings
import crypto.KeystoreAesCipher
import datastore.AppDataStore
import kotlinx.serialization.json.Json

/**
 * Reads the app-lock settings. They hold the PIN and the agent's password, so they are stored
 * encrypted with the keystore key; nothing stored reads as no lock.
 */
class GetAppLockSettingsUseCase(private val appDataStore: AppDataStore) {

    suspend fun execute(): UserSettings {
        val sealed = appDataStore.getString(KEY) ?: return UserSettings()
        // A failure to decrypt or decode is not caught here and reaches the caller.
        return Json.decodeFromString(UserSettings.serializer(), KeystoreAesCipher.decrypt(sealed, KEY))
    }

    internal companion object {
        const val KEY = "group.sunfinance.APP_LOCK_SETTINGS"
    }
}
