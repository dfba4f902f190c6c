package app.model

/**
 * The stored tokens the HTTP client's bearer auth sends; both are null when nobody is signed in.
 */
data class BearerTokens(
    val accessToken: String? = null,
    val refreshToken: String? = null,
)
