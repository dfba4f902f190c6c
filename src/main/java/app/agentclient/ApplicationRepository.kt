/*
 * Wraps the HTTP calls for agent applications: a filtered list, a single fetch and a cancel. Each
 * request runs as a block handed to apiService.execute, so what the methods return depends on that
 * method. Responses are decoded from JSON bodies and then mapped to domain or summary objects.
 */
package app.agentclient

import api.error.ErrorResponseParser
import app.model.AgentApplication
import app.model.ApplicationQuery
import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.http.HttpMethod
import io.ktor.http.encodedPath

class ApplicationRepository(
    private val httpClient: HttpClient,
    private val apiService: ErrorResponseParser
) {

    suspend fun getApplications(query: ApplicationQuery) = apiService.execute {

        Logger.d { "Getting applications: ${Thread.currentThread().name}" }

        val response = httpClient.get {
            url { encodedPath = "agent-applications" }
            // updatedAfter and stateType are sent only when non-null, while afterIncrementalId and
            // limit are always sent.
            query.updatedAfter?.let { apply { parameter("updatedAfter", it.toString()) } }
            query.stateType?.let { apply { parameter("stateType", it) } }
            apply { parameter("afterIncrementalId", query.afterIncrementalId.toString()) }
            apply { parameter("limit", query.limit.toString()) }
        }

        response.body<List<ApplicationDto>>().map { it.toDomain() }
    }

    /**
     * Posts to the cancel path for this id and maps the returned AgentApplication to its summary.
     */
    suspend fun cancelApplication(applicationId: String) = apiService.execute {
        val response = httpClient.post {
            method = HttpMethod.Post
            url { encodedPath = "agent-applications/$applicationId/cancel" }
        }.body<AgentApplication>()

        response.toSummary()
    }

    suspend fun getApplication(id: String) = apiService.execute {
        val response = httpClient.get {
            url { encodedPath = "agent-applications/$id" }
        }.body<AgentApplication>()

        response.toSummary()
    }
}
