package talnolor

import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Follows a station location against the user's last known position (LocationCallbackAdapter
 * kind 1 hands each fix over in [scope]).
 */
abstract class StationLocationHandler {

    /** The scope the position updates run in. */
    abstract val scope: CoroutineScope

    /** Takes the last position fix (null when there is none) for [location]. */
    abstract suspend fun updatePosition(positioning: GeoPositioning?, location: Location)

    /** Hands one position fix to [handler]; the continuation argument is not used. */
    class PositionUpdateTask(
        private val positioning: GeoPositioning?,
        private val handler: StationLocationHandler,
        private val location: Location,
        @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            handler.updatePosition(positioning, location)
        }
    }
}
