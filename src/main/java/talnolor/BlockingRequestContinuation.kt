package talnolor

import de.talnolor.data.TalnolorDataTypes
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import kotlinx.coroutines.runBlocking

fun requestBlockingDoNotUseInKotlin(
    url: String,
    method: TalnolorDataTypes.HttpMethod,
    headers: Map<String, String>?,
    body: String?
): ByteArray = runBlocking {
    // Each call builds a new client.
    HttpClientFactory.createHttpClient().use { client ->
    client.request(url) {
        this.method = HttpMethod(method.toString())
        headers?.forEach { (key, value) ->
            this.headers.append(key, value)
        }
        // A null body sends no payload.
        body?.let { setBody(it) }
    }.body<ByteArray>()
    }
}
