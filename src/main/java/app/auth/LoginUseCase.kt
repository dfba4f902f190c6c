/*
 * Runs the full sign-in. It authenticates, wipes local data when the user changes, stores the
 * session and username, sets the analytics user id, re-registers the push token if it changed,
 * runs the app-specific after-login action, and then takes any pending deep link. The order of
 * these steps matters because the username comparison must read the previously stored name before
 * it is overwritten.
 */
package app.auth

import analytics.SwappableAnalyticsLogger
import analytics.AnalyticsTracker
import auth.AppSpecificAfterLoginAction
import auth.AuthRepository
import app.camera.ui.LoadingState
import datastore.AppDataStore
import app.data.DbQueries
import app.events.NotificationManager
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import app.logging.ExceptionLoggers
import app.network.Authenticator
import app.push.PushTokenApi
import app.usecase.BaseUseCase
import auth.Credentials

class LoginUseCase(
    private val authenticator: Authenticator,
    private val sessionRepository: AuthRepository,
    private val appDataStore: AppDataStore,
    private val dbQueries: DbQueries,
    private val notificationManager: NotificationManager,
    private val pushTokenApi: PushTokenApi,
    private val appSpecificAfterLoginAction: AppSpecificAfterLoginAction
) : BaseUseCase<Credentials, LoginResult>() {

    override fun getPolicy(): LoadingState = LoadingState.ButtonLoading

    private fun logUserId(userId: String) {
        ExceptionLoggers.logContext(mapOf("userId" to userId))
        SwappableAnalyticsLogger.attachContext(mapOf("userId" to userId))
    }

    /**
     * Any failure inside is logged and swallowed, so push token problems never fail the login. A
     * null token returns at once without touching the store.
     */
    private suspend fun uploadPushToken() {
        runCatching {
            val newToken = notificationManager.getPushToken() ?: return
            val currentToken = appDataStore.getString("group.sunfinance.PUSH_TOKEN")
            // A user change removes the stored token first, so this comparison sees null and
            // registers the token again for the new user.
            if (currentToken != newToken) {
                pushTokenApi.register(newToken)
                // The token is stored only after register returns. If register throws, the old
                // value stays and the next login tries again.
                appDataStore.putString("group.sunfinance.PUSH_TOKEN", newToken)
            }
        }
            .onFailure { ExceptionLoggers.logException("Failed to upload push token", it) }
    }

    override suspend fun execute(everything: Credentials): LoginResult {
        return performLogin(everything)
    }

    protected suspend fun performLogin(credentials: Credentials): LoginResult {
        logUserId(credentials.username)

        // If authenticate throws, none of the later steps run and the stored data is left as it
        // was.
        val sessionAuth = authenticator.authenticate(credentials)

        val currentUsername = appDataStore.getString("group.sunfinance.USERNAME")
        // A missing stored name counts as a change of user. "Alice" followed by "alice" does not,
        // because the comparison ignores case.
        if (currentUsername == null || !currentUsername.equals(credentials.username, ignoreCase = true)) {
            appDataStore.remove("group.sunfinance.PUSH_TOKEN")
            dbQueries.clearAll()
            // This check skips building the debug message when debug logging is filtered out.
            if (Logger.config.minSeverity <= Severity.Debug) {
                Logger.processLog(Severity.Debug, "LoginUseCase", null, "Change of user, data cleaned")
            }
        }

        sessionRepository.saveSession(sessionAuth)
        appDataStore.putString("group.sunfinance.USERNAME", credentials.username)

        AnalyticsTracker.setUserId(credentials.username)

        uploadPushToken()

        appSpecificAfterLoginAction.execute()

        // A waiting deep link is taken off the store and handed on.
        return appDataStore.pop("group.sunfinance.PENDING_DEEP_LINK")?.let { LoginResult.Success(it) }
            ?: LoginResult.NoDeepLink
    }
}
