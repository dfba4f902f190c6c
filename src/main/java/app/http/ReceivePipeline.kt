/*
 * Declares the incoming-response pipeline. Its subject is an HttpResponse and its context is the
 * HttpRequest, and it runs the phases Receive, Parse, Transform, State and After in that order.
 */
package app.http

import io.ktor.client.request.HttpRequest
import io.ktor.util.pipeline.Pipeline
import io.ktor.util.pipeline.PipelinePhase

class ReceivePipeline(
    override val developmentMode: Boolean = true
) : Pipeline<HttpResponse, HttpRequest>(receive, parse, transform, state, after) {

    companion object {
        val receive = PipelinePhase("Receive")
        val parse = PipelinePhase("Parse")
        val transform = PipelinePhase("Transform")
        /**
         * State and After are private, so code outside this class can intercept only the first
         * three phases.
         */
        private val state = PipelinePhase("State")
        private val after = PipelinePhase("After")
    }
}
