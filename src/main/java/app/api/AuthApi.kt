/*
 * Posts the agent's login and token refresh as JSON to the auth endpoint and decodes each reply as
 * an AuthSession. authenticate runs its call inside the error parser, which turns a failed
 * response into the app's own error; refresh catches Ktor's ClientRequestException, raised for 4xx
 * responses, and rethrows the decoded body as ApiError. Any other failure of refresh propagates as
 * thrown.
 */
package app.api

import api.error.ErrorResponseParser
import api.error.PoccoError
import app.errors.AppException
import app.model.AuthSession
import app.network.Authenticator
import app.session.RefreshTokenSession
import auth.Credentials
import config.AppConfig
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.auth.AuthCircuitBreaker
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.Serializable

/**
 * The backend's sign-in and token refresh, under the auth endpoint. Neither call carries a
 * bearer token, and the bearer auth must not answer their 401 with a refresh of its own.
 */
class AuthApi(
    private val httpClient: HttpClient,
    private val errorResponseParser: ErrorResponseParser,
) : Authenticator {

    /**
     * Serialized with its property names, giving a body with username and password fields;
     * private, so only this class builds it.
     */
    @Serializable
    private class LoginRequest(val username: String, val password: String)

    /**
     * Serialized as a body with userId and refreshToken fields.
     */
    @Serializable
    private class RefreshRequest(val userId: String, val refreshToken: String)

    /**
     * A wrong username or password is a 401 that the parser turns into its authentication alert;
     * it is not reported as an expired session.
     */
    override suspend fun authenticate(credentials: Credentials): AuthSession =
        errorResponseParser.execute(reportAuth = false) {
            httpClient.post("${AppConfig.endpoints().auth()}/login") {
                attributes.put(AuthCircuitBreaker, Unit)
                contentType(ContentType.Application.Json)
                setBody(LoginRequest(credentials.username, credentials.password))
            }.body()
        }

    /**
     * A refused refresh comes back as [AppException.ApiError] with the backend's error, whose code
     * tells the session repository whether to lock the app or drop the session.
     */
    suspend fun refresh(session: RefreshTokenSession): AuthSession =
        try {
            httpClient.post("${AppConfig.endpoints().auth()}/refresh") {
                attributes.put(AuthCircuitBreaker, Unit)
                contentType(ContentType.Application.Json)
                // The user id goes out in its toString form and the token as its raw value.
                setBody(RefreshRequest(session.userId.toString(), session.token.value))
            }.body()
        } catch (e: ClientRequestException) {
            // Reads the failed response's body as PoccoError and keeps the Ktor exception as the
            // cause.
            throw AppException.ApiError(e.response.body<PoccoError>(), e)
        }
}
