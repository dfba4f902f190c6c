package testing

import auth.Credentials
import auth.AuthRepository
import app.network.Authenticator
import di.appModules
import group.sunfinance.app.db.AppDatabase
import keystore.AndroidKeyStoreProvider
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandIn

/** The app's URL settings (config.AppConfig's system properties) pointed at [backend]. */
fun appSettings(backend: BackendStandIn) = mapOf(
    "api.baseUrl" to backend.baseUrl,
    "settings.url" to backend.settingsUrl,
    "settings.apiKey" to backend.apiKey,
    "push.tokenUrl" to backend.pushTokenUrl,
)

/**
 * Starts the app's own Koin modules against [backend] and signs in through the app's sign-in, keeping the session
 * as the PIN setup does, so the app's client sends its token. The keystore stand-in holds the session's key.
 */
fun startSignedIn(backend: BackendStandIn, username: String = "agent", password: String = "secret") {
    appSettings(backend).forEach { (key, value) -> System.setProperty(key, value) }
    AndroidKeyStoreProvider.install()
    startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(appModules())
    }
    val koin = KoinPlatform.getKoin()
    runBlocking { koin.get<AuthRepository>().saveSession(koin.get<Authenticator>().authenticate(Credentials(username, password))) }
}

/** Closes the app's database, stops its Koin and [backend] (which a test may have stopped itself), and clears the settings. */
fun stopSignedIn(backend: BackendStandIn) {
    KoinPlatform.getKoin().get<AppDatabase>().close()
    stopKoin()
    runCatching { backend.close() }
    appSettings(backend).keys.forEach(System::clearProperty)
}
