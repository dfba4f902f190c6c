/*
 * Stores and renews bearer tokens by keeping the access token in AppDataStore under a fixed key
 * and the refresh token in the database, and it renews both through AuthApi. Token reads, saves,
 * refreshes and logout each run under one shared Mutex, so a refresh and a save cannot interleave
 * their two-store writes. Database errors are logged and then treated as a missing refresh token,
 * so callers see an empty or partial BearerTokens instead of an exception. A failed refresh is
 * mapped to an app-level exception, and for the codes listed in the companion set, all stored
 * tokens are wiped first.
 */
package app.auth

import analytics.AnalyticsTracker
import app.api.AuthApi
import app.applock.GetAppLockSettingsUseCase
import datastore.AppDataStore
import app.errors.ErrorCodes
import app.errors.AppException
import app.logging.ExceptionLoggers
import app.model.AuthSession
import app.model.BearerTokens
import app.auth.DatabaseOps
import auth.AuthRepository
import app.session.RefreshTokenSessionMapper
import co.touchlab.kermit.Logger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import session.SessionState

class AuthSessionRepository(
    private val api: AuthApi,
    private val bearerTokenStorage: AuthClearer,
    private val appDataStore: AppDataStore,
    private val db: DatabaseOps,
    private val getAppLockSettingsUseCase: GetAppLockSettingsUseCase,
) : AuthRepository {

    /**
     * This lock is not reentrant. Private helpers called while it is held, such as clearSessions
     * and mapError, must not lock it again, or the call suspends forever.
     */
    private val mutex = Mutex()

    private companion object {
        // Error codes after which all stored sessions are cleared
        private val ignoredErrorCodes = setOf(
            ErrorCodes.REFRESH_TOKEN_INVALID.value, ErrorCodes.ACCESS_TOKEN_UNAVAILABLE.value
        )
    }

    override suspend fun fetchAccessToken(): BearerTokens {
        mutex.withLock {
            val accessToken = appDataStore.getString("group.sunfinance.ACCESS_TOKEN")
            Logger.d("AuthSessionRepository") { "Get bearer tokens access: ${accessToken != null}" }
            // A database read failure gives null here, so it is handled the same as having no
            // stored refresh token.
            val refreshSession = runCatching {
                db.getRefreshToken()?.let { RefreshTokenSessionMapper.fromSession(it) }
            }.onFailure { exception ->
                ExceptionLoggers.logException("Error during token refresh db fetch ${exception.message}", exception)
            }.getOrNull()

            if (accessToken == null && refreshSession == null) {
                Logger.d("AuthSessionRepository") { "Both auth tokens unavailable" }
                return BearerTokens()
            } else {
                Logger.d("AuthSessionRepository") { "Returning bearer tokens access: ${accessToken != null}, refresh ${refreshSession != null}" }
                // Either value may be null on its own. For example, a stored access token with a
                // failed database read returns BearerTokens(access, null).
                return BearerTokens(accessToken, refreshSession?.token?.value)
            }
        }
    }

    override suspend fun saveSession(session: AuthSession) {
        mutex.withLock {
            val sessionUserId = session.userId
            val accessTokenExpiration = session.accessToken.expiration
            val refreshTokenExpiration = session.refreshToken.expiration
            Logger.i("AuthSessionRepository") { "Adding new session: userId=$sessionUserId, accessTokenExpiration=$accessTokenExpiration, refreshTokenExpiration=$refreshTokenExpiration" }

            // The access token is written before the refresh token. If the database insert below
            // fails, the error is only logged, so the access token can remain stored without a
            // matching refresh token.
            appDataStore.putString(
                "group.sunfinance.ACCESS_TOKEN", session.accessToken.value
            )

            runCatching {
                db.insertRefreshToken(
                    app.session.RefreshTokenSession(
                        session.userId, session.refreshToken
                    ).toSession()
                )
            }.onFailure { exception ->
                ExceptionLoggers.logException(
                    "Error during token refresh store ${exception.message}", exception
                )
            }

            Logger.d("Auth") { "Stored bearer tokens for user: ${session.userId}" }
        }
    }

    override suspend fun fetchRefreshToken(): BearerTokens {
        mutex.withLock {
            val refreshTokenSession = runCatching {
                db.getRefreshToken()?.let { RefreshTokenSessionMapper.fromSession(it) }
            }.onFailure { exception ->
                ExceptionLoggers.logException("Error during token refresh db fetch ${exception.message}", exception)
            }.getOrNull()

            if (refreshTokenSession == null) {
                Logger.d("AuthSessionRepository") { "Refresh token unavailable" }
                return BearerTokens()
            }

            // The throw inside onFailure runs outside the runCatching block, so it leaves this
            // method with the mapped exception, and getOrThrow is reached only on success. When
            // that happens, no new tokens are stored.
            val session = runCatching {
                api.refresh(refreshTokenSession)
            }.onFailure { exception ->
                val mappedException = mapError(exception)

                // Only the codes in ignoredErrorCodes wipe storage. For example, an
                // ACCESS_FORBIDDEN error is rethrown while the stored tokens are kept.
                if (isIgnoredError(exception)) {
                    clearSessions()
                }
                throw mappedException
            }.getOrThrow()

            appDataStore.putString(
                "group.sunfinance.ACCESS_TOKEN", session.accessToken.value
            )

            runCatching {
                db.insertRefreshToken(
                    app.session.RefreshTokenSession(
                        session.userId, session.refreshToken
                    ).toSession()
                )
            }.onFailure { exception ->
                ExceptionLoggers.logException(
                    "Error during token refresh store ${exception.message}", exception
                )
            }

            Logger.i("AuthSessionRepository") { "Refreshed session: userId=${session.userId}, accessTokenExpiration=${session.accessToken.expiration},refreshTokenExpiration=${session.refreshToken.expiration}" }

            // The returned pair comes from the API response, not from storage, so it is correct
            // even if the insert above failed.
            return BearerTokens(
                session.accessToken.value, session.refreshToken.value
            )
        }
    }

    override suspend fun logout() {
        mutex.withLock {
            clearSessions()
        }
    }

    /**
     * Either stored token is a session: an expired access token is refreshed on the next request.
     */
    override suspend fun fetchSession(): SessionState {
        // No lock is taken here. fetchAccessToken acquires the mutex itself, and no network call
        // is made.
        val tokens = fetchAccessToken()
        return SessionState(tokens.accessToken != null || tokens.refreshToken != null)
    }

    /**
     * A Throwable that is not an ApiError is passed through unchanged. REFRESH_TOKEN_INVALID
     * becomes AppLocked when app lock is enabled and SessionInvalid otherwise. ACCESS_FORBIDDEN is
     * kept as is, and every other ApiError, including one with a null code, becomes
     * SessionInvalid.
     */
    private suspend fun mapError(error: Throwable): Throwable {
        val exception = error as? AppException.ApiError
        val errorCode = exception?.error?.code
        if (exception == null) return error

        if (errorCode == ErrorCodes.REFRESH_TOKEN_INVALID.value) {
            return if (fetchAppLockSettings()) {
                AppException.AppLocked(error)
            } else {
                AppException.SessionInvalid(error)
            }
        }

        if (errorCode == ErrorCodes.ACCESS_FORBIDDEN.value) {
            return error
        }

        return AppException.SessionInvalid(error)
    }

    private fun isIgnoredError(error: Throwable): Boolean {
        val errorCode = (error as? AppException.ApiError)?.error?.code
        // An ApiError without a code never counts as ignored.
        return errorCode != null && errorCode in ignoredErrorCodes
    }

    /**
     * This is called with the mutex already held, so it must not lock it. It resets the analytics
     * user, the stored access token, bearerTokenStorage and the database refresh tokens, and a
     * database failure here is logged but not rethrown.
     */
    private suspend fun clearSessions() {
        Logger.d("Auth") { "Clearing all sessions" }
        AnalyticsTracker.setUserId(null)
        appDataStore.remove("group.sunfinance.ACCESS_TOKEN")
        bearerTokenStorage.clear()
        runCatching {
            db.deleteRefreshTokens()
        }.onFailure { exception ->
            ExceptionLoggers.logException("Error during session clear ${exception.message}", exception)
        }
    }

    private suspend fun fetchAppLockSettings(): Boolean {
        return getAppLockSettingsUseCase.execute().isEnabled
    }
}
