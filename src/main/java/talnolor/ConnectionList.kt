package talnolor

import de.talnolor.data.Journey
import talnolor.ErrorCode as ErrorInfo

/**
 * The result of a station board (departure or arrival) search: the journeys at the station for a
 * request, in board order, with the messages that go with them.
 */
interface ConnectionList : MessageList {
    val config: RequestOptions

    /** Whether the board shows departures (false: arrivals). */
    val isDeparture: Boolean

    /** Whether the board comes from the offline data rather than from the server. */
    val isOffline: Boolean

    /** Whether the entries were filtered after loading. */
    val isFiltered: Boolean

    /** The server's error, null when it answered without one. */
    val error: ErrorInfo?

    val journeys: List<Journey>

    operator fun get(index: Int): JourneyItem

    fun size(): Int
}
