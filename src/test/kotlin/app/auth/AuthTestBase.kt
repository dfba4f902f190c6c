package app.auth

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import api.error.ErrorResponseParser
import app.auth.logout.AppDatabaseDelegate
import app.settings.SettingsApi
import app.settings.SettingsRepository
import app.upgrade.upgradeModule
import auth.AuthRepository
import auth.Credentials
import com.google.firebase.FirebaseApp
import config.AppConfig
import datastore.AppDataStore
import domain.AppSettings
import domain.AppSettingsApi
import group.sunfinance.app.db.AppDatabase
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.AuthCircuitBreaker
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.serialization.kotlinx.json.json
import keystore.AndroidKeyStoreProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.test.KoinTest
import org.koin.test.get
import org.robolectric.RuntimeEnvironment
import prefs.PreferencesAppDataStore
import storage.Builder
import stubs.backend.BackendStandIn
import usecase.useCasesModule

/**
 * Starts the backend stand-in with one agent, points the app's settings at it, and starts Koin
 * with the sign-in and upgrade modules. What app/di2 gives them comes from [di2Part] until that
 * module builds; its bearer auth makes the same calls to the AuthRepository as app/di2 does.
 */
abstract class AuthTestBase : KoinTest {

    @get:Rule
    val folder = TemporaryFolder()

    val backend = BackendStandIn()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val di2Part = module {
        single { Json { ignoreUnknownKeys = true } }
        single { ErrorResponseParser(get(), get()) }
        single<AppDataStore> {
            PreferencesAppDataStore(PreferenceDataStoreFactory.create(scope = scope) { folder.root.resolve("app.preferences_pb") })
        }
        single<AppDatabase> { Builder(get()).build().setDriver(BundledSQLiteDriver()).build() }
        single { AppDatabaseDelegate(get()) } bind DatabaseOps::class
        single { SettingsApi(get(), get()) } bind AppSettingsApi::class
        single { SettingsRepository(get(), get()) } bind AppSettings::class
        single {
            HttpClient(OkHttp) {
                expectSuccess = true
                install(ContentNegotiation) { json(get()) }
                install(Auth) {
                    bearer {
                        loadTokens { get<AuthRepository>().fetchAccessToken().let { t -> t.accessToken?.let { BearerTokens(it, t.refreshToken) } } }
                        refreshTokens { get<AuthRepository>().fetchRefreshToken().let { t -> t.accessToken?.let { BearerTokens(it, t.refreshToken) } } }
                        sendWithoutRequest { it.url.toString().startsWith(AppConfig.endpoints().api()) && !it.attributes.contains(AuthCircuitBreaker) }
                    }
                }
                defaultRequest { url(AppConfig.endpoints().api()) }
            }
        }
    }

    @Before
    fun startApp() {
        AndroidKeyStoreProvider.install()
        val app = RuntimeEnvironment.getApplication()
        // Log out tells Firebase Analytics, which starts from the configuration the project ships.
        // Crashlytics is off, as MainApplication leaves it by AppConfig's switch, so Firebase's
        // session tracking (which binds a service Robolectric lacks) stays idle.
        app.getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
            .putBoolean("firebase_crashlytics_collection_enabled", false).commit()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        backend.addAgent("agent", "secret")
        System.setProperty("api.baseUrl", backend.baseUrl)
        System.setProperty("settings.url", backend.settingsUrl)
        System.setProperty("settings.apiKey", backend.apiKey)
        startKoin {
            androidContext(app)
            modules(useCasesModule, authModule, upgradeModule, di2Part)
        }
    }

    @After
    fun stopApp() {
        get<AppDatabase>().close()
        stopKoin()
        scope.cancel()
        backend.close()
        listOf("api.baseUrl", "settings.url", "settings.apiKey").forEach(System::clearProperty)
    }

    /** Signs in and stores the session, as the PIN setup does once the PIN is confirmed. */
    fun storeSession() = runBlocking {
        get<AuthRepository>().saveSession(get<app.network.Authenticator>().authenticate(Credentials("agent", "secret")))
    }
}
