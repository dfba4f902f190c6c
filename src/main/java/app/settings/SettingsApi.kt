/*
 * Fetches the settings body from the configured environment's base URL, sending the API key as a
 * header, and pairs it with a cache lifetime in seconds taken from the response's Cache-Control
 * max-age directive. The whole request and parsing run inside apiService.execute, so any error
 * handling it applies covers the network call too.
 */
package app.settings

import api.error.ErrorResponseParser
import config.AppConfig
import domain.AppSettingsApi
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders

/**
 * Settings-specific HTTP API calls.
 */
internal class SettingsApi(
    private val httpClient: HttpClient,
    private val apiService: ErrorResponseParser,
) : AppSettingsApi {
    override suspend fun fetchSettings(): Pair<String, Long> {
        return apiService.execute {
            val baseUrl = AppConfig.environment.baseUrl
            val response = httpClient.get(baseUrl) {
                header("X-Api-Key", AppConfig.environment.apiKey)
            }

            val text: String = response.call.body()
            val cacheControl = response.headers[HttpHeaders.CacheControl]
            // Takes the first max-age directive only, so "no-cache, max-age=300" yields 300, while
            // "max-age=abc" or a header without max-age yields null.
            val maxAgeSeconds = cacheControl
                ?.split(",")
                ?.map { it.trim() }
                ?.firstOrNull { it.startsWith("max-age=") }
                ?.substringAfter("=")
                ?.toLongOrNull()
            // Missing or non-positive max-age falls back to 6 hours
            text to (maxAgeSeconds?.takeIf { it > 0L } ?: 21600L)
        }
    }
}
