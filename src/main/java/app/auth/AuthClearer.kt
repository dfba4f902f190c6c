/*
 * One suspending operation, bound in the auth module to BearerAuthClearer.
 */
package app.auth

/**
 * Forgets the bearer tokens the HTTP client holds in memory, so the next request loads them from
 * storage again.
 */
interface AuthClearer {
    suspend fun clear()
}
