/*
 * Closed result of a sign-in, telling the caller whether a deep link follows.
 */
package app.auth

/**
 * How a sign-in goes on: [Success] carries the deep link that was waiting for it, [NoDeepLink]
 * means there was none.
 */
sealed class LoginResult {
    data class Success(val url: String) : LoginResult()

    data object NoDeepLink : LoginResult()
}
