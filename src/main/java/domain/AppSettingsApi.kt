package domain

/**
 * Reads the settings document from the backend.
 */
interface AppSettingsApi {
    /** The document's text and the seconds it may be cached for. */
    suspend fun fetchSettings(): Pair<String, Long>
}
