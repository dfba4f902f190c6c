/*
 * Checks how the app keeps a session alive. The tests move the backend's clock forward instead of
 * waiting, so tokens expire at once, then look at what the stored tokens and session become. They
 * cover a refresh that succeeds, a refresh token the backend refuses, with and without an app
 * lock, and a release build's Ktor logging.
 */
package app.auth

import app.errors.AppException
import app.model.BearerTokens
import app.settings.UserSettings
import app.usecase.UpdateAppLockSettingsUseCase
import auth.AuthRepository
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import java.time.Clock
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.test.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Keeping the session alive (J5): the bearer auth's refresh through AuthSessionRepository. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionRefreshTest : AuthTestBase() {

    /**
     * Each call sets the offset from the real clock afresh rather than adding to the last one, so
     * later(Duration.ZERO) puts the backend back on real time.
     */
    private fun later(by: Duration) {
        backend.clock = Clock.offset(Clock.systemUTC(), by)
    }

    @Test
    fun aRequestAfterTheAccessTokenExpiresRefreshesItAndSucceeds() = runBlocking {
        storeSession()
        val before = get<AuthRepository>().fetchAccessToken()
        // The test reads 20 minutes on as past the access token's life, yet within the refresh
        // token's.
        later(Duration.ofMinutes(20))

        // The request itself triggers the refresh. Both tokens differing afterwards shows that a
        // fresh pair was stored, not just a new access token.
        get<HttpClient>().get("agent-applications")

        val after = get<AuthRepository>().fetchAccessToken()
        assertNotEquals(before.accessToken, after.accessToken)
        assertNotEquals(before.refreshToken, after.refreshToken)
    }

    @Test
    fun aRefusedRefreshTokenLocksTheAppWhenItHasALockElseEndsTheSession() = runBlocking {
        val repository = get<AuthRepository>()
        storeSession()
        // Eight days on, the refresh token is refused. With no app lock set, this must end the
        // session, leaving empty tokens behind.
        later(Duration.ofDays(8))
        assertThrows(AppException.SessionInvalid::class.java) { runBlocking { repository.fetchRefreshToken() } }
        assertEquals(BearerTokens(), repository.fetchAccessToken())

        // Back on real time, so the session stored next starts out valid.
        later(Duration.ZERO)
        storeSession()
        // A PIN plus stored credentials is what makes the second refusal lock the app instead.
        get<UpdateAppLockSettingsUseCase>().update { it.copy(pin = "1234", account = UserSettings.Account("agent", "secret")) }
        later(Duration.ofDays(8))
        assertThrows(AppException.AppLocked::class.java) { runBlocking { repository.fetchRefreshToken() } }
        // The sessions are wiped either way: the PIN signs in again with the stored credentials.
        assertFalse(repository.fetchSession().isLoggedIn())
    }

    @Test
    fun aReleaseBuildWritesNoTokenToTheLog() = runBlocking {
        // Set only around the calls that log and cleared in finally, so a failed request cannot
        // leave later tests in release mode.
        System.setProperty("app.buildType", "release")
        try {
            storeSession()
            get<HttpClient>().get("agent-applications")
        } finally {
            System.clearProperty("app.buildType")
        }
        // Read once the requests are done, so this is the token the logged request carried. The !!
        // fails the test if no token was stored.
        val token = get<AuthRepository>().fetchAccessToken().accessToken!!
        assertTrue(ShadowLog.getLogsForTag("Ktor Client").none { token in it.msg })
    }
}
