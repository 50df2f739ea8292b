package talnolor

import android.content.Context
import de.talnolor.hci.model.HCIResult
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.coroutines.CancellationException

/**
 * This communicator sends a request to a given url and parses the response into an [HCIResult]
 */
internal class UrlCommunicator(context: Context) : HciRequestExecutor(context) {

    suspend fun executeRequest(url: String): HCIResult? {
        return try {
            val response = HttpClientFactory.create().get(url) {
                headers.append("Content-Type", "application/json;charset=UTF-8")
            }
            val responseData = response.body<ByteArray>()

            parseResponse(url, responseData)
        } catch (e: Exception) {
            // Cancellation and fatal errors are rethrown so that coroutine cancellation still
            // works. Any other failure, including a parse error, returns null.
            if (e.isFatal() || e is CancellationException) throw e
            null
        }
    }
}
