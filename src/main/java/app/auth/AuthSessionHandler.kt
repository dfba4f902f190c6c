/*
 * Completes a login by turning pending auth data into the active session. handleAuthSession
 * returns early when nothing is pending. Otherwise it wipes the stored push token and database
 * when the user changes, then saves the credentials, session and username, tags analytics, uploads
 * the push token and runs the app-specific action. It clears the pending data last.
 * uploadPushToken logs its own failures instead of throwing them.
 */
package app.auth

import analytics.AnalyticsTracker
import datastore.AppDataStore
import app.data.DbQueries
import app.events.NotificationManager
import app.logging.ExceptionLoggers
import app.push.PushTokenApi
import app.settings.UserSettings
import app.usecase.UpdateAppLockSettingsUseCase
import auth.AppSpecificAfterLoginAction
import auth.AuthRepository
import auth.PendingAuthSessionData
import auth.PendingAuthSessionDataStore
import co.touchlab.kermit.Logger

class AuthSessionHandler(
    private val pendingAuthSessionDataStore: PendingAuthSessionDataStore,
    private val sessionRepository: AuthRepository,
    private val updateAppLockSettingsUseCase: UpdateAppLockSettingsUseCase,
    private val appDataStore: AppDataStore,
    private val dbQueries: DbQueries,
    private val notificationManager: NotificationManager,
    private val pushTokenApi: PushTokenApi,
    private val appSpecificAfterLoginAction: AppSpecificAfterLoginAction,
) {

    suspend fun handleAuthSession() {
        // With nothing pending there is no login to finish, so every store stays untouched.
        val pendingAuthSessionData = pendingAuthSessionDataStore.get() ?: return

        // When no username is stored or it differs, drop the previous user's push token and data
        val newUsername = pendingAuthSessionData.credentials.username
        val existingUsername = appDataStore.getString("group.sunfinance.USERNAME") as String?
        if (existingUsername == null || !existingUsername.equals(newUsername, ignoreCase = true)) {
            // With the stored token gone, uploadPushToken later sees null and registers the token
            // again for the new user.
            appDataStore.delete("group.sunfinance.PUSH_TOKEN")
            dbQueries.clearAll()
            Logger.d("PersistPendingAuthSessionDataUseCase") { "Change of user, data cleaned" }
        }

        updateAppLockSettingsUseCase.update { lockSettings ->
            lockSettings.withUsername(pendingAuthSessionData)
        }

        sessionRepository.saveSession(pendingAuthSessionData.authSession)
        // This username is what the next login compares against at the user-change check above.
        appDataStore.putString("group.sunfinance.USERNAME", newUsername)

        AnalyticsTracker.setUserId(newUsername)
        uploadPushToken()
        appSpecificAfterLoginAction.execute()

        if (appDataStore.contains("group.sunfinance.PENDING_DEEP_LINK")) {
            appDataStore.remove("group.sunfinance.PENDING_DEEP_LINK")
        }

        // This runs last, so if an earlier step throws, the pending data remains and the handler
        // can run again.
        pendingAuthSessionDataStore.clear()
    }

    // Sends the current push token when it differs from the stored one, then stores it
    private suspend fun uploadPushToken() {
        // Catching Throwable keeps a push failure from stopping the rest of the login.
        try {
            val pushToken = notificationManager.getPushToken() as String?
            val persistedPushToken = appDataStore.getString("group.sunfinance.PUSH_TOKEN") as String?
            if (pushToken != null) {
                if (persistedPushToken == null ||
                    persistedPushToken != pushToken) {
                    pushTokenApi.register(pushToken)
                    // The token is stored only after register returns, so a failed register leaves
                    // the old value and the next call retries.
                    appDataStore.putString("group.sunfinance.PUSH_TOKEN", pushToken)
                }
            }
        } catch (e: Throwable) {
            ExceptionLoggers.logException("Failed to upload push token", e)
        }
    }

    companion object {
        /**
         * copy replaces the whole Account with the pending username and password and keeps the
         * other settings.
         */
        private fun UserSettings.withUsername(pendingAuthSessionData: PendingAuthSessionData) = copy(
            account = UserSettings.Account(
                username = pendingAuthSessionData.credentials.username,
                password = pendingAuthSessionData.credentials.password
            )
        )
    }

}
