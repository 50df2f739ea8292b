/*
 * Refreshes stored locations through an HCI request on the IO dispatcher. It builds a
 * location-details request from the map, executes it, and reads the revitalized stations from the
 * request handler's result cache, wrapping the outcome in a Result.
 */
package talnolor

import android.content.Context
import de.talnolor.data.Location
import de.talnolor.utils.toFailure
import de.talnolor.utils.toRequestError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HciRevitalizedLocationsProvider(
    private val context: Context
) : LocationRevitalizer {

    override suspend fun revitalizeLocations(serializedLocations: Map<String, Location>): Result<List<StationRevitalisation>> {
        // An empty map returns an empty success at once, without building or sending a request.
        if (serializedLocations.isEmpty())
            return Result.success(emptyList())
        return withContext(Dispatchers.IO) {
            try {
                val requestHandler = HciConfigFactory.createLocalizedRequest(context)
                val request = requestHandler.buildLocDetailsForMap(serializedLocations)
                val response = HciRequestExecutor(context).executeRequest(request)
                val revitalizations = requestHandler.resultCache.getRevitalizedLocations(response)
                return@withContext Result.success(revitalizations)
            } catch (ex: Throwable) {
                // Cancellation is rethrown so coroutine cancellation still propagates, and every
                // other throwable becomes a failed Result.
                if (ex is CancellationException) throw ex
                // fall back to an unknown error if the throwable can't be converted to a failure
                return@withContext ex.toRequestError().toFailure()
                    ?: ErrorCode.Kind.UNKNOWN.toFailure()
            }
        }
    }
}
