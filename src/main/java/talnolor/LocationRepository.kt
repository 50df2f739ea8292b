package talnolor

import de.talnolor.data.Location
import de.talnolor.utils.runBlockingCatchingInterruption

interface LocationRepository : Repositories.Repository {
    /**
     * Runs the searches one after the other and returns all their results, or the first failure.
     */
    suspend fun search(requests: Array<out SearchRequestParams>): Result<List<Location>>

    suspend fun searchLocationsSuspend(vararg requestParams: SearchRequestParams): Result<List<Location>> =
            search(requestParams)

    /**
     * Blocking form of [search] for callers off the main thread; rethrows the search's failure.
     */
    fun search(vararg reqs: SearchRequestParams?): MutableList<Location> =
            searchBlocking(*reqs.filterNotNull().toTypedArray()).toMutableList()

    /**
     * Blocks the calling thread until the search ends and rethrows the search's failure.
     */
    fun searchBlocking(vararg requestParams: SearchRequestParams): List<Location> =
            runBlockingCatchingInterruption {
                searchLocationsSuspend(*requestParams)
            }.getOrThrow()
}
