/*
 * Read-modify-write of the app-lock settings: the current settings from GetAppLockSettingsUseCase
 * go through the caller's transform, and the result is JSON-encoded, encrypted and stored under
 * that use case's key.
 */
package app.usecase

import app.applock.GetAppLockSettingsUseCase
import app.settings.UserSettings
import crypto.KeystoreAesCipher
import datastore.AppDataStore
import kotlinx.serialization.json.Json

/**
 * Changes the app-lock settings: [update] gets the stored settings and stores what it returns,
 * encrypted as [GetAppLockSettingsUseCase] reads them.
 */
class UpdateAppLockSettingsUseCase(
    private val appDataStore: AppDataStore,
    private val getAppLockSettingsUseCase: GetAppLockSettingsUseCase,
) {
    /**
     * transform must return the whole new settings; logout passes one that ignores its input,
     * resetting everything to defaults.
     */
    suspend fun update(transform: (UserSettings) -> UserSettings) {
        val settings = transform(getAppLockSettingsUseCase.execute())
        val key = GetAppLockSettingsUseCase.KEY
        appDataStore.putString(key, KeystoreAesCipher.encrypt(Json.encodeToString(UserSettings.serializer(), settings), key))
    }
}
