package app.deeplink.config

import app.identity.Named

/**
 * The links the app's destinations answer to. They hang under the base URL of the app's settings,
 * as the destinations' deep-link patterns do (`"${Named.baseUrl}/applications"`).
 */
object DeepLinkConfig {
    val baseUri: String get() = Named.baseUrl

    /** Links under this prefix open the application flow; "/applications" (the list) stays in the main tabs. */
    val applicationPrefix: String get() = "${Named.applicationUrl}/"

    /** Sent when a link needs a signed-in agent first: the app goes back to sign-in. */
    val authUri: String get() = "$baseUri/auth"
}
