package talnolor

import de.talnolor.utils.toFailure
import talnolor.ErrorCode as ErrorInfo
import kotlin.Result as Outcome

interface StationTableRepository {

    val stations: ConnectionFlow<RequestOptions>?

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
        if (list.size() == 0) return ErrorInfo.Kind.SCROLL_NOT_POSSIBLE.toFailure()
        // A filter error, when present, aborts before options are changed.
        createFilter(options)?.toFailure<ConnectionList>()?.let { return it }
        val last = list[list.size() - 1]

        // Uses departure time for departure boards and arrival time otherwise.
        val dateTime = last.dateTime.copyWithTime(if (list.isDeparture) last.referenceStop.departureTime
        else last.referenceStop.arrivalTime)

        // The one-minute advance moves the request past the last shown entry.
        val advanceTime = 60L // seconds
        dateTime.addMinutes((advanceTime / 60).toInt())

        options.setRequestTime(dateTime, false)
        // History is off and no link is passed, so the scroll is a fresh query.
        return scrollTo(options, HistoryStorage.AccessMode.NONE, "")
    }

    /**
     * The board as shown: the entries of [table] whose product class is in [selectedProducts]. No
     * mask, or an empty one, filters nothing.
     */
    fun stationTableSubset(table: ConnectionList, selectedProducts: Int?): StationTable {
        val entries = (0 until table.size()).map { table[it] }
            .filter { selectedProducts == null || selectedProducts == 0 || it.productClass and selectedProducts != 0 }
        return StationTable(table, entries)
    }

    suspend fun scrollDefault(options: RequestOptions
    ): Outcome<ConnectionList> {
        return scrollTo(options, HistoryStorage.AccessMode.NONE, "")
    }
}
