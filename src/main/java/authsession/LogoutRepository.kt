/*
 * Runs the logout steps in a fixed order; the inherited invoke(Unit) gives them as a flow, while
 * the no-argument suspend invoke runs them directly.
 */
package authsession

import app.camera.ui.LoadingState
import app.usecase.BaseUseCase
import app.usecase.UpdateAppLockSettingsUseCase
import app.settings.UserSettings
import auth.AuthRepository
import auth.PendingAuthSessionDataStore

/**
 * Logs the agent out: the stored session, a sign-in still waiting for its PIN, and the app lock
 * with the credentials it keeps are all dropped, so the next start asks for a sign-in. The last
 * username stays to be filled in.
 */
class LogoutRepository(
    private val authRepository: AuthRepository,
    private val pendingAuthSessionDataStore: PendingAuthSessionDataStore,
    private val updateAppLockSettingsUseCase: UpdateAppLockSettingsUseCase,
) : BaseUseCase<Unit, Unit>() {

    override suspend fun execute(request: Unit) {
        // The steps run in order and stop at the first failure, so if the settings write throws,
        // authRepository.logout is never reached.
        pendingAuthSessionDataStore.clear()
        // Ignores the current settings and stores default UserSettings in their place.
        updateAppLockSettingsUseCase.update { UserSettings() }
        authRepository.logout()
    }

    override fun getPolicy(): LoadingState = LoadingState.FullScreenLoading

    /** Logs out within the caller's coroutine; a failure is thrown to it. */
    suspend operator fun invoke() = execute(Unit)
}
