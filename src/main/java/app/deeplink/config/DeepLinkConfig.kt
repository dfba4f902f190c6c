/*
 * Builds link prefixes from the configured base URL and the current environment on each read, so a
 * changed setting shows on the next access.
 */
package app.deeplink.config

import app.identity.Named
import config.AppEnvironment

/**
 * The links the app's destinations answer to: they hang under the base URL of the app's settings,
 * as the destinations' deep-link patterns do (`"${Named.deepLinkBaseUrl()}/notifications"`).
 */
object DeepLinkConfig {
    /**
     * Has no trailing slash; applicationPrefix adds its own separators.
     */
    val baseUri: String get() = Named.deepLinkBaseUrl()

    /** Links under this prefix open the application flow; "/applications" (the list) stays in the main tabs. */
    val applicationPrefix: String get() = "$baseUri/application/"

    /** What DeepLinkHandler sends when a link needs a signed-in agent first: the app goes back to sign-in. */
    val authUri: String get() = AppEnvironment.current.baseUrl + "/auth"
}
