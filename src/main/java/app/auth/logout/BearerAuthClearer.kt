package app.auth.logout

import F8.e_2
import app.auth.AuthClearer
import io.ktor.client.plugins.auth.f_2
import x8.c_2

/**
 * Clears the bearer auth provider of the HTTP client, if one is installed.
 */
class BearerAuthClearer(private val httpClient: c_2) : AuthClearer {
    /**
     * Only the first matching provider is touched; with none installed, nothing happens.
     */
    override suspend fun clear() {
        f_2.o(httpClient)
            .filterIsInstance<e_2>()
            .firstOrNull()
            ?.j()
    }
}
