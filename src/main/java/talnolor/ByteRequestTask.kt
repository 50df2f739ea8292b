/*
 * Runs one HTTP request on a client created for that call alone and returns the raw response
 * bytes, closing the client whether or not the request succeeds.
 */
package talnolor

import de.talnolor.data.TalnolorDataTypes
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineScope
import java.util.Hashtable

/**
 * Requests [url] with [method] and the given request [headers] and returns the response body as a ByteArray.
 */
class ByteRequestTask(
    private val url: String,
    private val method: TalnolorDataTypes.HttpMethod,
    private val headers: Hashtable<*, *>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val client = HttpClientFactory.createHttpClient()
        try {
            return client.request(url) {
                // Only POST maps to Post; any other method value is sent as GET.
                method = if (this@ByteRequestTask.method == TalnolorDataTypes.HttpMethod.POST) HttpMethod.Post else HttpMethod.Get
                // A null header table adds no headers; each key is used in its string form.
                this@ByteRequestTask.headers?.forEach { (name, value) -> header(name.toString(), value) }
            }.body<ByteArray>()
        } finally {
            client.close()
        }
    }
}
