/*
 * The companion's current delegates to AppConfig.current on every read, so it never holds a stale
 * copy.
 */
package config

/**
 * The backend environment the app talks to: its API base URL and the source name the app sends
 * with new applications.
 */
data class AppEnvironment(val baseUrl: String, val source: String) {
    companion object {
        val current: AppEnvironment get() = AppConfig.current()
    }
}
