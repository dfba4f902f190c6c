/*
 * Runs three steps inside a cold flow, so nothing happens until the flow is collected: read the
 * account the lock stores, authenticate with it, then save the session. A failure at any step is
 * thrown to the collector, and in that case nothing is emitted.
 */
package domain

import app.applock.GetAppLockSettingsUseCase
import app.network.Authenticator
import auth.AuthRepository
import auth.Credentials
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Signs the agent in again with the credentials the app lock keeps, once the PIN or a fingerprint
 * has unlocked the app, and stores the new session. The flow emits once the session is stored.
 */
class ReAuthenticateUserUseCase(
    private val getAppLockSettingsUseCase: GetAppLockSettingsUseCase,
    private val authenticator: Authenticator,
    private val authRepository: AuthRepository,
) {
    operator fun invoke(): Flow<Unit> = flow {
        // When no account is stored, checkNotNull throws IllegalStateException with this message,
        // before any network call is made.
        val account = checkNotNull(getAppLockSettingsUseCase.execute().account) {
            "The app lock keeps no credentials to sign in with"
        }
        val session = authenticator.authenticate(Credentials(account.username, account.password))
        authRepository.saveSession(session)
        emit(Unit)
    }
}
