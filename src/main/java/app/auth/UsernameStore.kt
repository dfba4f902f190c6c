/*
 * Gives BaseStringStore the same username key that AuthSessionHandler writes, with ButtonLoading
 * as its default.
 */
package app.auth

import app.camera.ui.LoadingState
import datastore.AppDataStore
import app.usecase.BaseStringStore

class UsernameStore(
    appDataStore: AppDataStore,
) : BaseStringStore(appDataStore) {

    override val usernameKey: String
        get() = "group.sunfinance.USERNAME"

    override val defaultSettings: LoadingState
        get() = LoadingState.ButtonLoading
}
