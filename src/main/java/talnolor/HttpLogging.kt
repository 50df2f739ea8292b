package talnolor

import de.talnolor.utils.logger.RequestLogger
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.http.content.TextContent
import io.ktor.util.AttributeKey
import java.util.concurrent.atomic.AtomicLong

/** Configuration of [HttpLogging]: the request log that receives the requests; none logs nothing. */
class HttpLoggingConfig {
    var logger: RequestLogger? = null
}

/** The id under which a request went into the request log; [ResponseObserverBlock] logs its response under it. */
val RequestLogId = AttributeKey<String>("RequestLogId")

private val lastId = AtomicLong()

/**
 * Writes each request (time, URL, method, text body, headers) into the request log while that log is enabled,
 * under an id that is its time in milliseconds (a later one when two requests share a millisecond), as the log
 * list (RequestLogAdapter.LogFileEntry) reads it.
 */
val HttpLogging = createClientPlugin("HttpLogging", ::HttpLoggingConfig) {
    val logger = pluginConfig.logger
    onRequest { request, content ->
        if (logger != null && logger.isEnabled()) {
            val time = System.currentTimeMillis()
            val id = lastId.updateAndGet { maxOf(it + 1, time) }.toString()
            request.attributes.put(RequestLogId, id)
            val body = when (content) {
                is String -> content
                is TextContent -> content.text
                else -> null
            }
            logger.logRequest(time, id, request.url.buildString(), body, request.method.value, HashMap<String?, List<String>>(request.headers.entries().associate { it.key to it.value }))
        }
    }
}
