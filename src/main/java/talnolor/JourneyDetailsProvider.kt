/*
 * Fetches journey details from the HCI service and wraps them in Result values. hciRequest
 * resolves the journey's handle, builds a JOURNEY_DETAILS request from its id, reference date and
 * stop, and executes it. parseDetails reads the first service result, and throwError turns a
 * missing or failed one into a ServiceException. loadDetailsAsync runs loadJourneyDetails in the
 * owner's lifecycle scope through the shared runner and reports the result to a callback.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.Journey
import de.talnolor.data.JourneyHandle
import de.talnolor.data.MatchingJourney
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_JourneyDetails
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails
import de.talnolor.utils.concurrency.ControlledRunner
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import talnolor.ErrorCode as ErrorInfo
import talnolor.HciRequestBuilderFactory as TalnolorRequestFactory

class JourneyDetailsProvider(val context: Context) {
    val session = TalnolorRequestFactory.create(context)
    val runner = ControlledRunner<Result<Journey>>()

    // Load journey details from the JourneyHandle.
    suspend fun hciRequest(journey: Journey): HCIResult {
        // getOrThrow rethrows a resolution failure, which loadJourneyDetails then returns as a
        // failed Result.
        val resolvedJourney = JourneyHandleResolver(context, journey).resolve().getOrThrow()
        val handle = resolvedJourney.handle
        if (handle == null)
            throw IllegalArgumentException("parameter may not be null")
        val req = HCIServiceRequest_JourneyDetails()
        req.jid = handle.data
        if (handle.referenceDate != null)
            req.dDate = HciConverters.formatDate(handle.referenceDate)
        if (handle.referenceStop != null) {
            // A negative departure time is not sent, so only the stop location is set.
            if (handle.referenceStop.departureTime >= 0)
                req.dTime = HciConverters.formatTime(TalnolorDateTime(0, handle.referenceStop.departureTime))  // does the time still matter?
            req.dLoc = handle.referenceStop.location.toHciLocation()
        }
        val hciReq = session.buildServiceRequest(req, HCIServiceMethod.JOURNEY_DETAILS)
        return HciRequestExecutor(context).execute(hciReq)
    }

    fun loadDetailsAsync(lifecycleOwner: LifecycleOwner, journey: MatchingJourney, callback: DetailsCallback) {
        lifecycleOwner.lifecycleScope.launch {
            val result = runner.joinPreviousOrRun { loadJourneyDetails(journey) }
            result.onSuccess { callback.onSuccess(it) }
                .onFailure { callback.onError(it) }
        }
    }

    suspend fun loadJourneyDetails(journey: Journey): Result<Journey> {
        // Journeys with a KERNEL handle are returned unchanged, with no network request.
        if (journey.handle.source == JourneyHandle.Source.KERNEL)
            return Result.success(journey)
        return try {
            val hciResult = hciRequest(journey)
            val stops = parseDetails(hciResult)
            val res = (hciResult.svcResL.firstOrNull()?.res as? HCIServiceResult_JourneyDetails)
            // The first result must carry both journey and common data; otherwise throwError
            // raises the service's error, which the catch below wraps as a failure.
            val result = (if (res?.journey != null && res.common != null)
                JourneyDetailsResult(res.common!!, res.journey!!).apply { allStops = stops }
            else
                null) ?: throwError(hciResult)
            Result.success(result)
        }
        catch (e: CancellationException) {
            throw e
        }
        catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun loadStops(journey: MatchingJourney, forceLoad: Boolean): Result<Any> {
        // Stops are fetched only when forced or not yet loaded; otherwise the journey's existing
        // allStops are returned.
        if (forceLoad || !journey.hasStopSequenceLoaded()) {
            return try {
                val hciResult = hciRequest(journey)
                val stops = parseDetails(hciResult)
                Result.success(stops)
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
        else
            return Result.success(journey.allStops)
    }

    fun parseDetails(hciResult: HCIResult): JourneyDetailsModel {
        return try {
            // An empty result list or a result of another type throws here, becomes null, and goes
            // to throwError.
            val res = (hciResult.svcResL[0].res) as HCIServiceResult_JourneyDetails
            JourneyDetailsModel(res)
        }
        catch (e: Throwable) {
            null
        }
            ?: throwError(hciResult)
    }

    fun throwError(result: HCIResult): Nothing {
        // If no error can be read from the first result, a generic "unknown HCI error" is used.
        throw ServiceException(HciConverters.getError(result, result.svcResL?.firstOrNull()?.err) ?: ErrorInfo("unknown HCI error"))
    }
}
