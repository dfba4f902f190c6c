/*
 * Declares the outgoing pipeline. Any value can be its subject, its context is the
 * HttpRequestBuilder, and its phases run in the order Before, State, After.
 */
package app.http

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.pipeline.Pipeline
import io.ktor.util.pipeline.PipelinePhase

class SendPipeline(
    override val developmentMode: Boolean = true
) : Pipeline<Any, HttpRequestBuilder>(before, state, after) {

    companion object {
        val before = PipelinePhase("Before")
        val state = PipelinePhase("State")
        val after = PipelinePhase("After")
    }
}
