/*
 * Wires the app's singletons into one Koin module: JSON settings, a Ktor HTTP client on OkHttp,
 * the database, preference storage and the settings, deep-link and permission bindings. The HTTP
 * client is built from other definitions in the same container (Json, the engine factory, the IO
 * dispatcher and AuthRepository), so all of them must resolve when the HttpClient is first
 * requested. Each plugin's settings live in a separate configure function that the client builder
 * calls.
 */
package app.di

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import api.ApiSerializers
import api.error.ErrorResponseParser
import app.auth.logout.AppDatabaseDelegate
import app.di.DispatcherQualifier
import app.di.module as coreModule
import clipboard.ImeiDetector
import app.deeplink.DeepLinkHandler
import app.permission.PermissionSettingsOpener
import app.settings.SettingsApi
import app.settings.SettingsRepository
import app.text.TextRules
import app.auth.DatabaseOps
import auth.AuthRepository
import config.AppConfig
import coroutines.AppScopeHolder
import database.DatabaseProvider
import datastore.AppDataStore
import db.AppDatabaseHolder
import group.sunfinance.app.db.AppDatabase
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRetryModifyRequestContext
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.AuthCircuitBreaker
import io.ktor.client.plugins.auth.providers.BearerAuthConfig
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.ANDROID
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule
import links.DeepLinkHandlerApi
import model.ModelSerializers
import okio.Path
import okio.Path.Companion.toPath
import org.koin.core.Koin
import org.koin.core.module.dsl.singleOf
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.qualifier
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import app.permission.PermissionRequester
import prefs.PreferencesAppDataStore
import domain.AppSettings
import domain.AppSettingsApi
import storage.Builder

private fun provideJsonConverter(scope: Scope, params: ParametersHolder): Json {
    return Json {
        configureJson(this)
    }
}

/**
 * Unknown keys are skipped, so extra fields from the server don't fail decoding, and defaults are
 * written out on encode; one serializers module merges the API and model serializers.
 */
private fun configureJson(json: JsonBuilder) {
    json.apply {
        isLenient = true
        ignoreUnknownKeys = true
        encodeDefaults = true
        prettyPrint = true
        serializersModule = SerializersModule {
            include(ApiSerializers.module())
            include(ModelSerializers.module())
        }
    }
}

private fun provideHttpClient(scope: Scope, params: ParametersHolder): HttpClient {
    val koin = scope.getKoin()
    return HttpClient(koin.get<HttpClientEngineFactory<HttpClientEngineConfig>>()) {
        configureHttpClient(koin, this)
    }
}

private fun configureHttpClient(koin: Koin, client: HttpClientConfig<HttpClientEngineConfig>) {
    client.apply {
        // With expectSuccess set, a non-2xx response throws instead of being returned, so callers
        // see HTTP errors as exceptions.
        expectSuccess = true
        install(ContentNegotiation) {
            json(koin.get<Json>())
        }
        install(Logging) {
            configureLogging(this)
        }
        // The send limit set here applies to each call and includes the extra sends that
        // interceptors such as the bearer refresh retry make.
        install(HttpSend) {
            configureRedirect(this)
        }
        install(Auth) {
            bearer {
                configureBearer(koin, this)
            }
        }
        install(HttpRequestRetry) {
            configureRequestRetry(this)
        }
        install(HttpTimeout) {
            configureTimeouts(this)
        }
        engine {
            configureEngine(koin, this)
        }
        defaultRequest { configureDefaultRequest(this) }
    }
}

private fun configureLogging(config: LoggingConfig) {
    config.apply {
        logger = Logger.ANDROID
        // Release builds log nothing; debug builds log at INFO.
        level = if (AppConfig.isDebug()) LogLevel.INFO else LogLevel.NONE
    }
}

private fun configureRedirect(config: HttpSend.Config) {
    // Once a call has been sent five times, HttpSend throws instead of sending again.
    config.maxSendCount = 5
}

private fun configureBearer(koin: Koin, config: BearerAuthConfig) {
    // The set is built once, when the client is configured; the two version-relative paths are
    // added only when apiVersion() is neither null nor empty.
    val validUrls = buildSet {
        add(AppConfig.endpoints().auth())
        add(AppConfig.endpoints().settings())
        add(AppConfig.endpoints().api())

        val apiVersion = AppConfig.endpoints().apiVersion()
        if (!apiVersion.isNullOrEmpty()) {
            add("${AppConfig.endpoints().apiVersion()}/position")
            add("${AppConfig.endpoints().apiVersion()}/data")
        }
    }

    config.apply {
        // Returning null when there is no access token sends the request without an Authorization
        // header.
        loadTokens {
            val token = koin.get<AuthRepository>().fetchAccessToken()
            val accessToken = token.accessToken
            if (accessToken != null) BearerTokens(accessToken, token.refreshToken) else null
        }
        // Runs after a 401. A null result leaves the 401 in place, and with expectSuccess that
        // becomes an exception.
        refreshTokens {
            val token = koin.get<AuthRepository>().fetchRefreshToken()
            val accessToken = token.accessToken
            if (accessToken != null) BearerTokens(accessToken, token.refreshToken) else null
        }
        // The token is sent up front to the URLs under those in the set above, so that a 401 of
        // such a request is answered by a refresh; sign-in and the refresh itself, marked with
        // AuthCircuitBreaker, go without it.
        sendWithoutRequest { request ->
            validUrls.any { request.url.toString().startsWith(it) } &&
                !request.attributes.contains(AuthCircuitBreaker)
        }
    }
}

private fun configureRequestRetry(config: HttpRequestRetryConfig) {
    config.apply {
        // Server errors (5xx) and thrown exceptions both lead to a retry.
        retryOnServerErrors(2)
        retryOnException()
        // The delay grows linearly with the retry number: the first retry waits 3000 ms and the
        // second 6000 ms.
        delayMillis { retry ->
            3000L * retry
        }
        modifyRequest { request -> addRetryCountHeader(this, request) }
    }
}

private fun addRetryCountHeader(context: HttpRetryModifyRequestContext, request: HttpRequestBuilder) {
    // The server can tell a retried request by this header, whose value is the current retry
    // count.
    request.headers.append("X-Retry-Count", context.retryCount.toString())
}

private fun configureTimeouts(config: HttpTimeoutConfig) {
    config.apply {
        // The socket timeout limits idle time between data packets, the connect timeout limits
        // connection setup, and the request timeout bounds the whole call at 60 s.
        socketTimeoutMillis = 45_000L
        connectTimeoutMillis = 15_000L
        requestTimeoutMillis = 60_000L
    }
}

private fun configureEngine(koin: Koin, config: HttpClientEngineConfig) {
    // The OkHttp engine runs its work on the dispatcher bound under the IO qualifier.
    config.dispatcher = koin.get(DispatcherQualifier.IoDispatcher.qualifier)
}

private fun configureDefaultRequest(config: DefaultRequest.DefaultRequestBuilder) {
    // Endpoints are read once, when the client is built, so relative request URLs resolve against
    // the API base and every request carries the app version.
    val endpoints = AppConfig.endpoints()
    config.apply {
        url(endpoints.api())
        header("X-App-Version", AppConfig.appVersion())
    }
}

private fun createRepository(scope: Scope, params: ParametersHolder): ErrorResponseParser {
    // Both constructor arguments are resolved from Koin by their parameter types.
    return ErrorResponseParser(scope.get(), scope.get())
}

/**
 * DataStore calls produceFile lazily, when it first needs the file; the path string is turned into
 * an okio Path and must end in the preferences_pb extension that createWithPath requires.
 */
fun createDataStore(producePath: () -> String): DataStore<Preferences> {
    return PreferenceDataStoreFactory.createWithPath(
        produceFile = { createDataStorePath(producePath) }
    )
}

private fun createDataStorePath(producePath: () -> String): Path = producePath().toPath()

private fun provideDatabase(scope: Scope, params: ParametersHolder): AppDatabase {
    // There are two build steps: the injected Builder's build() yields the object on which the
    // bundled SQLite driver is set, and that object's own build() produces the AppDatabase.
    val builder = scope.get<Builder>()
    return builder.build().setDriver(BundledSQLiteDriver()).build()
}

private fun provideImeiProcessor(scope: Scope, params: ParametersHolder): TextRules {
    // This always returns the same ImeiDetector object.
    return ImeiDetector
}

private fun provideScope(scope: Scope, params: ParametersHolder) = AppScopeHolder.scope

val appModule = module {
    // The core module is included so that its definitions resolve alongside the ones below.
    includes(coreModule)
    single {
        provideScope(this, it)
    }
    single<AppDatabase> {
        provideDatabase(this, it)
    }
    single<Json> {
        provideJsonConverter(this, it)
    }
    // The engine is bound as a factory type, so provideHttpClient can resolve it without naming
    // OkHttp.
    single<HttpClientEngineFactory<HttpClientEngineConfig>> { OkHttp }
    single<HttpClient> {
        provideHttpClient(this, it)
    }
    // Each `bind` lets a lookup by the interface return the same singleton as a lookup by the
    // concrete class.
    singleOf(::PermissionSettingsOpener) bind PermissionRequester::class
    single<ErrorResponseParser> {
        createRepository(this, it)
    }
    singleOf(::PreferencesAppDataStore) bind AppDataStore::class
    singleOf(::DeepLinkHandler) bind DeepLinkHandlerApi::class
    singleOf(::AppDatabaseDelegate) bind DatabaseOps::class
    singleOf(::AppDatabaseHolder) bind DatabaseProvider::class
    singleOf(::SettingsApi) bind AppSettingsApi::class
    singleOf(::SettingsRepository) bind AppSettings::class
    // This definition is registered only under the "imeiProcessor" qualifier, so an unqualified
    // get<TextRules>() does not resolve to it.
    single<TextRules>(qualifier("imeiProcessor")) {
        provideImeiProcessor(this, it)
    }
}
