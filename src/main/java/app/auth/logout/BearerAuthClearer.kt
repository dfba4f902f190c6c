package app.auth.logout

import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import app.auth.AuthClearer
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.HttpClient

/**
 * Clears the bearer auth provider of the HTTP client, if one is installed.
 */
class BearerAuthClearer(private val httpClient: HttpClient) : AuthClearer {
    /**
     * Only the first matching provider is touched; with none installed, nothing happens.
     */
    override suspend fun clear() {
        httpClient.authProviders
            .filterIsInstance<BearerAuthProvider>()
            .firstOrNull()
            ?.clearToken()
    }
}
