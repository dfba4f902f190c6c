/*
 * Signs in with the given credentials, saves the returned session together with those credentials
 * as pending session data, and then reports whether a deep link is waiting under the pending deep
 * link key. Unlike LoginUseCase, it does not clear data, save a username or register a push token.
 */
package app.auth

import analytics.SwappableAnalyticsLogger
import auth.PendingAuthSessionDataStore
import app.camera.ui.LoadingState
import datastore.AppDataStore
import app.logging.ExceptionLoggers
import app.network.Authenticator
import app.usecase.BaseUseCase
import auth.Credentials
import auth.PendingAuthSessionData

class DeepLinkLoginUseCase(
    private val authenticator: Authenticator,
    private val pendingAuthSessionDataStore: PendingAuthSessionDataStore,
    private val appDataStore: AppDataStore
) : BaseUseCase<Credentials, LoginResult>() {

    override fun getPolicy(): LoadingState = LoadingState.ButtonLoading

    private fun logUserId(userId: String) {
        ExceptionLoggers.logContext(mapOf("userId" to userId))
        SwappableAnalyticsLogger.attachContext(mapOf("userId" to userId))
    }

    override suspend fun execute(everything: Credentials): LoginResult {
        return authenticateAndFindDeepLink(everything)
    }

    protected suspend fun authenticateAndFindDeepLink(credentials: Credentials): LoginResult {
        logUserId(credentials.username)

        val authSession = authenticator.authenticate(credentials)
        // The save happens before the deep link lookup, so the pending session is kept even when
        // NoDeepLink is returned. If authenticate throws, nothing is saved.
        pendingAuthSessionDataStore.save(PendingAuthSessionData(authSession, credentials))

        // The link is read with getString here, while LoginUseCase uses pop on the same key.
        val deepLink: String? = appDataStore.getString("group.sunfinance.PENDING_DEEP_LINK")
        return if (deepLink != null) {
            LoginResult.Success(deepLink)
        } else {
            LoginResult.NoDeepLink
        }
    }
}
