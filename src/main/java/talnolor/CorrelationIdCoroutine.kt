package talnolor

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.pipeline.PipelineContext

/** Sends the fixed correlation id of [plugin] with every request; a null id leaves the request as it is. */
class CorrelationIdCoroutine(private val plugin: CorrelationId) :
    suspend (PipelineContext<Any, HttpRequestBuilder>, Any) -> Unit {
    override suspend fun invoke(context: PipelineContext<Any, HttpRequestBuilder>, subject: Any) {
        val id = plugin.correlationId ?: return
        if (!context.context.headers.contains("X-Correlation-ID")) {
            context.context.headers.append("X-Correlation-ID", id)
        }
    }
}
