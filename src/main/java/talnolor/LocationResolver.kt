package talnolor

import android.content.Context
import de.talnolor.data.Location

/**
 * Resolves a location known by its name only to the best match of the location search.
 */
object LocationResolver {
    /**
     * Blocks the calling thread until the search ends. A failed search throws its failure, an
     * interrupted wait [InterruptedException]; a search without any match throws a
     * [ServiceException] of kind RESPONSE_EMPTY.
     */
    @JvmStatic
    @Throws(ServiceException::class, InterruptedException::class)
    fun resolve(context: Context, location: Location): Location {
        val params = SearchRequestParams()
        params.location = location
        params.maxResults = 1
        return RequestFactory.create(context).searchBlocking(params).firstOrNull()
            ?: throw ServiceException(ErrorCode(ErrorCode.Kind.RESPONSE_EMPTY, null, location.name))
    }
}
