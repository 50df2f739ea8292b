package talnolor

import de.talnolor.utils.toFailure
import talnolor.ErrorCode as ErrorInfo

interface StationTableRepository {

    val stations: ConnectionFlow<RequestOptions>

    fun createFilter(options: RequestOptions): ErrorInfo?

    suspend fun scrollTo(options: RequestOptions,
                         mode: HistoryStorage.AccessMode,
                         wagonLink: String
    ): Outcome<ConnectionList>

    /**
     * Pages forward from the last entry: e.g. last stop at 10:15:00 gives a new request time of
     * 10:16:00.
     */
    suspend fun scrollDown(list: ConnectionList,
                           options: RequestOptions
    ): Outcome<ConnectionList> {
        // An empty list has no anchor time to scroll from.
        if (list.size == 0) return ErrorInfo.Kind.SCROLL_NOT_POSSIBLE.toFailure()
        // A filter error, when present, aborts before options are changed.
        createFilter(options).toFailure()?.let { return it }
        val last = list[list.size - 1]

        // Uses departure time for departure boards and arrival time otherwise.
        val dateTime = last.date().copyWithTime(if (list.isDeparture()) last.stop().departureTime
        else last.stop().arrivalTime)

        // The one-minute advance moves the request past the last shown entry.
        val advanceTime = 60L // seconds
        dateTime.dateTime = dateTime.dateTime.plusSeconds(advanceTime)

        options.setRequestTime(dateTime, false)
        // History is off and no link is passed, so the scroll is a fresh query.
        return scrollTo(options, HistoryStorage.AccessMode.OFF, "")
    }

    suspend fun scrollDefault(options: RequestOptions
    ): Outcome<ConnectionList> {
        return scrollTo(options, HistoryStorage.AccessMode.OFF, "")
    }
}
