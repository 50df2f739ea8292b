/*
 * Ktor client plugin that carries an optional fixed correlation id into requests. `prepare`
 * applies the caller's `Config` block and keeps only `fixedCorrelationId`. `install` then
 * registers a `CorrelationIdCoroutine` built from that plugin instance as an interceptor in the
 * request pipeline's State phase.
 */
package talnolor

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.util.AttributeKey

class CorrelationId(val correlationId: String?) {

    data class Config(var fixedCorrelationId: String? = null)

    companion object CorrelationIdFeature : HttpClientPlugin<Config, CorrelationId> {
        override val key: AttributeKey<CorrelationId> = AttributeKey("CorrelationId")

        override fun prepare(block: Config.() -> Unit): CorrelationId {
            return CorrelationId(Config().apply(block).fixedCorrelationId)
        }

        override fun install(plugin: CorrelationId, client: HttpClient) {
            client.requestPipeline.intercept(HttpRequestPipeline.State, CorrelationIdCoroutine(plugin))
        }
    }
}
