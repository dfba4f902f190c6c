/*
 * Gives each auth test a running app wired to a local BackendStandIn. Before each test it installs
 * the key store provider, sets up Firebase, registers one agent and publishes the backend's
 * addresses as system properties. Koin starts last, so the app's modules come up against that
 * backend. After each test it tears everything down in reverse order, so the next test starts
 * clean. storeSession lets a subclass begin already signed in.
 */
package app.auth

import auth.AuthRepository
import auth.Credentials
import com.google.firebase.FirebaseApp
import di.appModules
import group.sunfinance.app.db.AppDatabase
import keystore.AndroidKeyStoreProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.test.KoinTest
import org.koin.test.get
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandIn

/**
 * Starts the backend stand-in with one agent, points the app's settings at it, and starts Koin
 * with the app's own modules, as MainApplication does.
 */
abstract class AuthTestBase : KoinTest {

    val backend = BackendStandIn()

    @Before
    fun startApp() {
        AndroidKeyStoreProvider.install()
        val app = RuntimeEnvironment.getApplication()
        // Log out tells Firebase Analytics, which starts from the configuration the project ships.
        // Crashlytics is off, as MainApplication leaves it by AppConfig's switch, so Firebase's
        // session tracking (which binds a service Robolectric lacks) stays idle.
        app.getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
            .putBoolean("firebase_crashlytics_collection_enabled", false).commit()
        // Checked first because the test process can outlive one test, and initializing the
        // default Firebase app a second time throws.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        // These credentials are what storeSession and the sign-in tests log in with.
        backend.addAgent("agent", "secret")
        // Set before startKoin below and cleared in stopApp, so every test sees only its own
        // backend's addresses.
        System.setProperty("api.baseUrl", backend.baseUrl)
        System.setProperty("settings.url", backend.settingsUrl)
        System.setProperty("settings.apiKey", backend.apiKey)
        System.setProperty("push.tokenUrl", backend.pushTokenUrl)
        startKoin {
            androidContext(app)
            modules(appModules())
        }
    }

    @After
    fun stopApp() {
        // Closed before stopKoin, because get needs a running Koin to find the database.
        get<AppDatabase>().close()
        stopKoin()
        // The backend goes last, once nothing in the app can still call it.
        backend.close()
        listOf("api.baseUrl", "settings.url", "settings.apiKey", "push.tokenUrl").forEach(System::clearProperty)
    }

    /** Signs in and stores the session, as the PIN setup does once the PIN is confirmed. */
    fun storeSession() = runBlocking {
        // Goes through the real Authenticator against the backend, so the stored tokens are ones
        // the backend issued and will accept or refuse later.
        get<AuthRepository>().saveSession(get<app.network.Authenticator>().authenticate(Credentials("agent", "secret")))
    }
}
