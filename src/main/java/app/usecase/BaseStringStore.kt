/*
 * Subclasses name the key and the loading state; read wraps one data-store lookup in
 * loadingResultFlow, so each collection reads the store again and reports Loading, then the value
 * or an Error.
 */
package app.usecase

import app.camera.ui.LoadingState
import app.result.Result
import datastore.AppDataStore
import kotlinx.coroutines.flow.Flow

/**
 * Reads one stored string, such as the last signed-in username, as a use case flow.
 */
abstract class BaseStringStore(private val appDataStore: AppDataStore) {

    abstract val usernameKey: String

    abstract val defaultSettings: LoadingState

    /** Null when nothing is stored under [usernameKey]. */
    fun read(): Flow<Result<String?>> = loadingResultFlow(defaultSettings) { appDataStore.getString(usernameKey) }
}
