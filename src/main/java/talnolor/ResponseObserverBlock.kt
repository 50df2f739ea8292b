package talnolor

import de.talnolor.utils.logger.RequestLogger
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readBytes
import io.ktor.util.toMap

/** Writes the response of a request that [HttpLogging] logged into the request log, under the request's id. */
class ResponseObserverBlock : suspend (HttpResponse) -> Unit {
    override suspend fun invoke(response: HttpResponse) {
        val id = response.call.request.attributes.getOrNull(RequestLogId) ?: return
        RequestLogger.getInstance().logResponse(id, response.readBytes(), HashMap<String?, List<String>>(response.headers.toMap()))
    }
}
