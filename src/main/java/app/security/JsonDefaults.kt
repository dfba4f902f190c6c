package app.security

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Initialized once on first access; configs keeping the default share this Json.
 */
internal object JsonDefaults {
    /**
     * Shared default [Json] for all KSafe instances that do not supply a custom [KSafeConfig.json].
     */
    val json: Json = Json {
        configureJson(this)
    }

    private fun configureJson(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }
}
