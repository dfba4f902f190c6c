/*
 * Every getter rebuilds its value from setting lookups, so Settings and both environment objects
 * are new on each call; required turns an absent key into an IllegalStateException naming it.
 */
package config

import app.config.AppInfo
import app.config.BuildType
import java.util.Properties

/**
 * The app's run-time settings: the backend URLs and keys, the app's version and build type, and
 * the crash and analytics switches. Defaults come from app-config.properties on the class path;
 * a system property of the same key overrides each, which is how the tests and the start command
 * point the app at the backend stand-in. Values are read on each call, so a changed property
 * applies to the next request.
 */
object AppConfig {

    private const val DEFAULTS = "/app-config.properties"

    /**
     * Read when the object is first used and replaced by load; with the file absent it stays
     * empty, so only system properties supply values.
     */
    private var defaults: Properties = readDefaults()

    /**
     * Returns the object itself, so AppConfig.instance and AppConfig are the same.
     */
    val instance: AppConfig get() = this

    /** Reads the defaults file again. */
    fun load() {
        defaults = readDefaults()
    }

    /**
     * A key absent from both sources gives null.
     */
    internal fun setting(key: String): String? = System.getProperty(key) ?: defaults.getProperty(key)

    private fun required(key: String): String = setting(key) ?: error("Setting $key is not configured")

    /**
     * The switches use String?.toBoolean, so only the text true, in any case, turns one on; a
     * missing key turns it off.
     */
    val settings: Settings
        get() = Settings(
            crashlyticsEnabled = setting("app.crashlyticsEnabled").toBoolean(),
            analyticsEnabled = setting("app.analyticsEnabled").toBoolean(),
            identifier = required("app.identifier"),
        )

    val isRelease: Boolean get() = AppInfo.buildType == BuildType.RELEASE

    fun isDebug(): Boolean = !isRelease

    /** The API environment; its base URL ends with a slash, as relative request paths need. */
    fun current(): AppEnvironment = AppEnvironment(
        baseUrl = required("api.baseUrl"),
        source = required("app.source"),
    )

    /** Where the settings document is read from; the whole URL is the settings endpoint. */
    val environment: SettingsEnvironment
        get() = SettingsEnvironment(
            baseUrl = required("settings.url"),
            apiKey = required("settings.apiKey"),
        )

    fun endpoints(): Endpoints = Endpoints

    fun urls(): Urls = Urls

    fun appVersion(): String = required("app.version")

    data class Settings(
        val crashlyticsEnabled: Boolean,
        val analyticsEnabled: Boolean,
        val identifier: String,
    )

    data class SettingsEnvironment(val baseUrl: String, val apiKey: String)

    /** The URLs the bearer token is sent to without waiting for a 401, and the client's name. */
    object Endpoints {
        fun api(): String = current().baseUrl

        // auth is appended with no separator, so a base URL ending in /v1/ gives .../v1/auth.
        fun auth(): String = "${api()}auth"

        fun settings(): String = environment.baseUrl

        // An empty value counts as unset, so a missing key and an empty one both give null.
        fun apiVersion(): String? = setting("api.versionUrl")?.takeIf { it.isNotEmpty() }

        fun userAgent(): String = "SalesAgent/${appVersion()} (Android)"
    }

    object Urls {
        fun pushTokenUrl(): String = required("push.tokenUrl")
    }

    /**
     * A null stream, meaning the file is absent, skips the load; use closes the stream afterwards.
     */
    private fun readDefaults(): Properties = Properties().apply {
        AppConfig::class.java.getResourceAsStream(DEFAULTS)?.use { load(it) }
    }
}
