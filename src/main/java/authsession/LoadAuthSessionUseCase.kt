/*
 * Reads the session state and then the app-lock settings, and returns them as one pair.
 */
package authsession

import app.applock.GetAppLockSettingsUseCase
import app.camera.ui.LoadingState
import app.settings.UserSettings
import app.usecase.BaseUseCase
import auth.AuthRepository
import session.SessionState

/**
 * What the sign-in screen routes on when it starts: the stored session and the app-lock settings.
 */
class LoadAuthSessionUseCase(
    private val authRepository: AuthRepository,
    private val getAppLockSettingsUseCase: GetAppLockSettingsUseCase,
) : BaseUseCase<Unit, Pair<SessionState, UserSettings>>() {

    /**
     * The reads run one after the other; if either throws, no pair is built and the flow emits an
     * Error.
     */
    override suspend fun execute(request: Unit): Pair<SessionState, UserSettings> =
        authRepository.fetchSession() to getAppLockSettingsUseCase.execute()

    override fun getPolicy(): LoadingState = LoadingState.FullScreenLoading
}
