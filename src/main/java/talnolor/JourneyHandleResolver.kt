package talnolor

import android.content.Context
import de.talnolor.data.Journey
import de.talnolor.data.JourneyHandle

/**
 * Checks that a journey can be asked for at the journey-planner server: its handle must carry
 * the server's journey id. Journeys of the offline kernel carry no such id.
 */
@Suppress("UNUSED_PARAMETER")
class JourneyHandleResolver(context: Context, private val journey: Journey) {

    /**
     * @param requireServerSource true when the handle must come from the server itself; otherwise
     * a handle of unknown source (stored as a bare id) is taken as a server journey id too.
     * @return the journey, or a failure with [ErrorCode.Kind.ONLINE_MATCH_FAILED] when it has no
     * usable server handle.
     */
    fun resolve(requireServerSource: Boolean = false): Result<Journey> {
        val handle: JourneyHandle? = journey.handle
        val usable = handle != null && !handle.data.isNullOrEmpty() &&
                (handle.source == JourneyHandle.Source.HCI || (!requireServerSource && handle.source == JourneyHandle.Source.UNKNOWN))
        return if (usable) {
            Result.success(journey)
        } else {
            Result.failure(ServiceException(ErrorCode.Kind.ONLINE_MATCH_FAILED, null))
        }
    }
}
