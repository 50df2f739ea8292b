package talnolor

import de.talnolor.data.Location
import de.talnolor.utils.runBlockingCatchingInterruption

interface LocationRepository : Repositories.Repository {
    suspend fun searchLocationsSuspend(vararg requestParams: SearchRequestParams): Result<List<Location>>

    /**
     * Blocks the calling thread until the search ends and rethrows the search's failure.
     */
    fun searchBlocking(vararg requestParams: SearchRequestParams): List<Location> =
            runBlockingCatchingInterruption {
                searchLocationsSuspend(*requestParams)
            }.getOrThrow()
}
