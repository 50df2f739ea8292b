/*
 * Adapts the first service result of an HCIResult, read as a station board, to the ConnectionList
 * and MessageHolder views. If the station-board result is null, the board stays empty. Otherwise
 * its global messages are collected and one StationBoardJourney is built per journey index.
 * Direction comes from the board type when present, and from the request options otherwise.
 */
package talnolor

import de.talnolor.data.Journey
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceResultFrame
import de.talnolor.hci.model.HCIServiceResult_StationBoard
import de.talnolor.hci.model.HCIStationBoardType
import de.talnolor.utils.HafaslibUtils
import talnolor.ErrorCode as ErrorInfo

class StationBoardResult(
    override val config: RequestOptions,
    val result: HCIResult
) : ConnectionList, MessageHolder {
    private val stationBoard: HCIServiceResult_StationBoard?
    val messages = ArrayList<Message>()
    val departures = ArrayList<JourneyItem>()

    init {
        // Throws if svcResL is empty, if its first element is not a frame, or if res is a non-null
        // result of another type; only a null res is tolerated.
        this.stationBoard = ((this.result.svcResL[0] as HCIServiceResultFrame).res as HCIServiceResult_StationBoard?)

        if(this.stationBoard != null) {
            HciConverters.addMessages(this.messages, this.stationBoard.globMsgL, this.stationBoard.common, true, null)
            // isDeparture is read after stationBoard is set, so the board type decides it.
            for (i in 0 until this.stationBoard.jnyL.size) {
                this.departures.add(
                    StationBoardJourney(
                        this.result,
                        i,
                        this.isDeparture
                    )
                )
            }
        }
    }

    override val isFiltered: Boolean = false

    override val isDeparture: Boolean
        get() = if(this.stationBoard != null) this.stationBoard.type == HCIStationBoardType.DEP else this.config.isDeparture

    /**
     * Recomputed from the first frame's err on each access.
     */
    override val error: ErrorInfo?
        get() = HciConverters.getError(this.result, (this.result.svcResL[0] as HCIServiceResultFrame).err)

    /**
     * Builds a new list on each access.
     */
    override val journeys: List<Journey>
        get() = HafaslibUtils.entries(this).map { it }

    override fun get(index: Int): JourneyItem {
        return this.departures[index]
    }

    override fun getMessage(idx: Int): Message {
        return this.messages[idx]
    }

    /** The departures, whose messages belong to the board's as well. */
    override fun getChildren(): List<MessageList> = departures

    /** A board of the server is never offline data. */
    override val isOffline: Boolean = false

    override fun getMessageCount(): Int {
        return this.messages.size
    }

    /**
     * Matches departures.size, since init adds one entry per journey.
     */
    override fun size(): Int {
        return if(this.stationBoard != null) this.stationBoard.jnyL.size else 0
    }
}
