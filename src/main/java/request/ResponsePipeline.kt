package request

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.pipeline.Pipeline
import io.ktor.util.pipeline.PipelinePhase

/**
 * Phases run around handing a request to the engine and receiving its result.
 */
class ResponsePipeline(
    override val developmentMode: Boolean
) : Pipeline<Any, HttpRequestBuilder>(Before, State, Monitoring, Engine, Receive) {
    companion object {
        /**
         * Private: code outside this class cannot refer to this phase.
         */
        private val Before = PipelinePhase("Before")
        val State = PipelinePhase("State")
        val Monitoring = PipelinePhase("Monitoring")
        val Engine = PipelinePhase("Engine")
        val Receive = PipelinePhase("Receive")
    }
}
