/*
 * Checks PreferencesAppDataStore against a real Preferences DataStore kept in a file under a JUnit
 * temporary folder. It covers two things: the time gate `allow`, whose key holds the last pass as
 * epoch milliseconds in a string, and `pop`, which reads a value and drops its key. JUnit makes a
 * new instance for every test, so each test gets its own folder, scope and store.
 */
package prefs

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.time.Duration.Companion.hours

// DataStore reads android.os.Build, so it runs on Robolectric; the store needs no app start.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PreferencesAppDataStoreTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The SupervisorJob keeps one failed store coroutine from cancelling the rest. Cancelling the
     * scope in tearDown stops the store's work before the folder rule deletes the file.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val store by lazy {
        PreferencesAppDataStore(
            PreferenceDataStoreFactory.create(scope = scope) { folder.root.resolve("prefs.preferences_pb") }
        )
    }

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun gateOpensOncePerPeriodAndAgainWhenCleared() = runBlocking {
        val key = "group.sunfinance.APP_VERSION_CHECK"
        // The first call finds no recorded pass and records one. The second call, within six hours
        // of that pass, is refused.
        assertTrue(store.allow(key, 6.hours))
        assertFalse(store.allow(key, 6.hours))

        // A pass recorded more than a period ago lets the next caller through.
        store.putString(key, (System.currentTimeMillis() - 6.hours.inWholeMilliseconds - 1).toString())
        assertTrue(store.allow(key, 6.hours))

        // With no recorded pass, the gate opens again as it did on first use.
        store.remove(key)
        assertTrue(store.allow(key, 6.hours))
    }

    @Test
    fun popReturnsTheValueOnce() = runBlocking {
        store.putString("group.sunfinance.PENDING_DEEP_LINK", "applications/42")
        assertEquals("applications/42", store.pop("group.sunfinance.PENDING_DEEP_LINK"))
        assertFalse(store.contains("group.sunfinance.PENDING_DEEP_LINK"))
    }
}
