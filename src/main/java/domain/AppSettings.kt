package domain

/**
 * The app's settings document, as raw JSON text, from the cache or the backend.
 */
interface AppSettings {
    /** With [forceLoad] the document is read from the backend even while the cached copy is fresh. */
    suspend fun loadSettings(forceLoad: Boolean): String
}
