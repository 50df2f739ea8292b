package talnolor

import android.content.Context
import de.talnolor.data.MatchingJourney
import talnolor.ErrorCode as ErrorInfo

/**
 * The train search on the device's own data (search method OFFLINE). The offline kernel offers no
 * journey matching, so every search fails with REQUEST_SEARCHMODE_IMPOSSIBLE, as the kernel
 * station table does.
 */
class LocalMatchingRepository(private val context: Context) : JourneyRepository {

    override val results: ConnectionFlow<TrainSearchRequest>?
        get() = null

    override suspend fun search(searchRequest: TrainSearchRequest): Result<List<MatchingJourney>> =
        Result.failure(ServiceException(ErrorInfo.Kind.REQUEST_SEARCHMODE_IMPOSSIBLE, null))
}
