/*
 * Searches journeys through an HCI request service. The request builder is created once per
 * repository from the language string and the HCI configuration. Each search checks connectivity,
 * picks a request kind, executes it, parses matching journeys and wraps every outcome in a Result.
 */
package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.MatchingJourney
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIResult
import de.talnolor.utils.toFailure
import talnolor.ErrorCode as ErrorInfo
import de.talnolor.utils.hciVersion
import de.talnolor.utils.isDeviceOnline

class HciJourneyRepository(private val context: Context) : JourneyRepository {
    private val journeyHandler: JourneyRequestBuilder = run {
        val resources = context.resources
        JourneyRequestBuilder(
            hciVersion,
            resources.getString(R.string.haf_config_language_key3),
            HciConfigFactory.createAuthentication(),
            HciConfigFactory.createConfiguration(),
            HciConfigFactory.createClient(context)
        )
    }

    fun getOfflineError(): ErrorInfo {
        val code = if (context.isDeviceOnline()) {
            ErrorInfo.Kind.NONE
        } else {
            ErrorInfo.Kind.DEVICE_OFFLINE
        }
        return ErrorInfo(code, null, null)
    }

    /**
     * No result flow is offered, so results are available only through search.
     */
    override val results: ConnectionFlow<TrainSearchRequest>?
        get() = null

    override suspend fun search(searchRequest: TrainSearchRequest): Result<List<MatchingJourney>> {
        try {
            val offlineError = getOfflineError()
            val offline = offlineError.toFailure<List<MatchingJourney>>()
            if (offline != null) return offline

            // A bounding box takes precedence over start. A request with both becomes a
            // geo-position request, and one with neither becomes a match request.
            val request: HCIRequest = when {
                searchRequest.boundingBox != null -> journeyHandler.createJourneyGeoPosRequest(searchRequest)
                searchRequest.start != null -> journeyHandler.createRingJourneyRequest(searchRequest)
                else -> journeyHandler.createJourneyMatchRequest(searchRequest)
            }

            val requestExecutor = HciRequestExecutor(context)

            // The cast throws if the executor returns another type, and the catch below turns that
            // into a failure.
            val result = requestExecutor.execute(request) as HCIResult

            val journeys = AppFeatures.parseMatchingJourneys(result)

            // An empty parse counts as an error, so a success always carries at least one journey.
            if (journeys.isEmpty()) {
                throw ServiceException(ErrorInfo.Kind.TRAINSEARCH_EMPTY_RESULT, null)
            }

            return Result.success(journeys)
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }
}
