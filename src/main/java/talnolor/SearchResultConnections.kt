/*
 * Accumulates HCI trip-search results into connections keyed by checksum, per-group score tables
 * by sort type, per-group messages and paging contexts. applyResult merges each trip-search frame
 * into these maps and then rebuilds and re-sorts the base connection list, while the group
 * provider reads the same maps to produce scored items and messages for one group. When a change
 * is needed, replaceConnection and withSortType alter a copy made by the copy constructor and
 * leave the receiver as it was.
 */
package talnolor

import de.talnolor.data.TalnolorDataTypes
import de.talnolor.hci.model.HCIConnectionScoreGroup
import de.talnolor.hci.model.HCIMessage
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch

import java.util.EnumMap

class SearchResultConnections : ConnectionListBase, MessageHolder {

    /**
     * A later connection with a known checksum replaces the stored one, except that a stored
     * MASTERCON-0 entry is kept against a non-master connection.
     */
    val connectionsByChecksum = HashMap<String, Connection>()
    /**
     * Group id, then sort type, then connection checksum, to score; entries are merged across
     * applyResult calls and never cleared.
     */
    val scoreMapsByGroup = HashMap<String, MutableMap<TalnolorDataTypes.ConnectionSortType, MutableMap<String, Long>>>()
    val messagesByGroup = HashMap<String, MutableList<Message>>()
    val sortTypesByGroup = HashMap<String, TalnolorDataTypes.ConnectionSortType>()

    /**
     * A non-null value sets hasForward or hasBackward at the end of applyResult.
     */
    var forwardContext: String? = null
    var backwardContext: String? = null

    private val groupProvider: ConnectionSortSource = object : ConnectionSortSource {
        override fun getSortType(groupId: String): TalnolorDataTypes.ConnectionSortType? {
            return sortTypesByGroup[groupId]
        }

        override fun getConnections(groupId: String, sortType: TalnolorDataTypes.ConnectionSortType?): List<ConnectionItem> {
            // Empty when the group or sort type has no scores. Checksums with no stored connection
            // are dropped, a MASTERCON-0 connection always gets score 0, and items follow the
            // score map's iteration order.
            val scores = scoreMapsByGroup[groupId]?.get(sortType) ?: return emptyList()
            val result: MutableList<ConnectionItem> = ArrayList()
            for ((key, value) in scores) {
                val connection = connectionsByChecksum[key]
                if (connection != null) {
                    var score = value
                    if (connection.id == "MASTERCON-0") {
                        score = 0L
                    }
                    result.add(ConnectionItem(connection, score))
                }
            }
            return result
        }

        override fun getConnectionRequest(groupId: String): ConnectionMessages {
            // The view reads the group's list once, so a group first created later appears only in
            // a newly built view.
            return ConnectionMessages(this@SearchResultConnections, groupId)
        }
    }

    override fun getChildren(): List<MessageList> {
        return connections
    }

    constructor(
        requestParams: ConnectionRequest?,
        connections: MutableList<Connection?>?,
        messages: MutableList<Message?>?,
        hasBackward: Boolean,
        hasForward: Boolean,
        dateTime: TalnolorDateTime?,
        filter: FilterState?,
        sortType: TalnolorDataTypes.ConnectionSortType?
    ) : super(requestParams, connections, messages, hasBackward, hasForward, dateTime, false, filter, sortType)

    /**
     * Score maps are copied two levels deep so changes to the copy's scores leave the source
     * untouched; the connections are copied by the base, message lists are shared.
     */
    constructor(other: SearchResultConnections) : this(
        other.requestParams, other.connections, other.messages, other.hasBackward, other.hasForward,
        other.dateTime, other.filter, other.sortType
    ) {
        this.forwardContext = other.forwardContext
        this.backwardContext = other.backwardContext
        this.connectionsByChecksum.putAll(other.connectionsByChecksum)
        for ((key, value) in other.scoreMapsByGroup) {
            val scoreMap = HashMap<TalnolorDataTypes.ConnectionSortType, MutableMap<String, Long>>()
            for ((key1, value1) in value) {
                val map = java.util.HashMap<String, Long>()
                map.putAll(value1)
                scoreMap.put(key1, map)
            }
            scoreMapsByGroup.put(key, scoreMap)
        }
        this.messagesByGroup.putAll(other.messagesByGroup)
        this.sortTypesByGroup.putAll(other.sortTypesByGroup)
    }

    fun applyResult(result: HCIResult?, updateForward: Boolean, updateBackward: Boolean) {
        // result must not be null. Frames that are not a generic trip search are skipped; the rest
        // merge in order, so a later frame's dateTime, contexts and group sort types win.
        for (frame in result!!.svcResL) {
            val res: Any?

            res = frame.res

            val search = res as? HCIServiceResult_GenericTripSearch? ?: continue
            val sotCtxt = search.sotCtxt
            if (sotCtxt != null) {
                dateTime = HciConverters.parseDate(sotCtxt.calcDate)
                    .copyWithTime(HciConverters.parseTime(sotCtxt.calcTime))
            }
            // Overwritten only when asked, and may become null if the frame has none.
            if (updateForward) {
                forwardContext = search.outCtxScrF
            }
            if (updateBackward) {
                backwardContext = search.outCtxScrB
            }
            // Wrapped per frame because score references below are indices into this frame's
            // outConL, not into the merged map.
            val connections: MutableList<HciConnection> = ArrayList()
            for (connection in search.outConL) {
                connections.add(HciConnection(search.fpB, search.fpE, connection, search.common, search.outGlobMsgL))
            }
            for (connection in connections) {
                val existing = connectionsByChecksum[connection.checksum]
                if (existing != null && existing.id == "MASTERCON-0" && connection.id != "MASTERCON-0") {
                    continue
                }
                connectionsByChecksum[connection.checksum] = connection
            }

            val outConGrpSettings = search.outConGrpSettings
            val groups: MutableList<HCIConnectionScoreGroup?>? = outConGrpSettings?.conGrpL
            val allGroups: MutableList<HCIConnectionScoreGroup?>?
            if (groups != null) {
                val childGroups = ArrayList<HCIConnectionScoreGroup?>()
                for (group in groups) {
                    childGroups.addAll(group!!.subL)
                }
                allGroups = CollectionUtils.concat<HCIConnectionScoreGroup?>(childGroups, groups)
            } else {
                allGroups = null
            }
            if (allGroups != null) {
                for (group in allGroups) {
                    // The sort type is reset on every frame, while the score and message maps are
                    // created only the first time a group appears.
                    sortTypesByGroup[group!!.grpid] = DateUtils.toSortType(group.initScoringType)
                    var scoreMap: MutableMap<TalnolorDataTypes.ConnectionSortType, MutableMap<String, Long>>? = scoreMapsByGroup[group.grpid]
                    if (scoreMap == null) {
                        scoreMap = EnumMap<TalnolorDataTypes.ConnectionSortType, MutableMap<String, Long>>(TalnolorDataTypes.ConnectionSortType::class.java)
                        scoreMapsByGroup[group.grpid] = scoreMap
                    }
                    for (scoring in group.conScoringL) {
                        val sortType = DateUtils.toSortType(scoring!!.type)
                        var scores: MutableMap<String, Long>? = scoreMap[sortType]
                        if (scores == null) {
                            scores = HashMap<String, Long>()
                            scoreMap[sortType] = scores
                        }
                        for (score in scoring.conScoreL) {
                            // conRefL must not be null. Example: with two connections in this
                            // frame and conRefL [0, 5], index 0 stores the score under the first
                            // connection's checksum, and index 5, for which getOrNull yields null,
                            // is skipped.
                            for (index in score.conRefL!!) {
                                val connection = HciConverters.getOrNull(connections, index) ?: continue
                                scores[connection.checksum] = score.score
                            }
                        }
                    }
                    // Sub-group messages come first, then the group's own, added into the group's
                    // list kept across calls.
                    val grpMessages = CollectionUtils.concat<HCIMessage?>(group.subL.flatMap { subGroup -> subGroup!!.msgL }, group.msgL)
                    var groupMessages = messagesByGroup[group.grpid]
                    if (groupMessages == null) {
                        groupMessages = ArrayList<Message>()
                        messagesByGroup[group.grpid] = groupMessages
                    }
                    HciConverters.addMessages(groupMessages, grpMessages, search.common, true, null)
                }
            }

            // Rebuilt from the whole checksum map after every frame and sorted by TIME_AUTO,
            // whatever sortType is set.
            this.connections.clear()
            this.connections.addAll(connectionsByChecksum.values)
            sortConnections(TalnolorDataTypes.ConnectionSortType.TIME_AUTO)

            HciConverters.addMessages(messages, search.outGlobMsgL, search.common, true, null)
            HciConverters.addMessages(messages, search.retGlobMsgL, search.common, true, null)
        }
        hasForward = forwardContext != null
        hasBackward = backwardContext != null
    }

    override fun replaceConnection(newConnection: Connection): ConnectionSearchResult? {
        // Null when the checksum is unknown or a MASTERCON-0 would be replaced by a non-master,
        // the receiver when the same instance is passed, otherwise a copy holding the new
        // connection in its map and former list position.
        val existing = connectionsByChecksum[newConnection.checksum] ?: return null
        if (existing === newConnection) {
            return this
        }
        if (existing.id == "MASTERCON-0" && newConnection.id != "MASTERCON-0") {
            return null
        }
        val list = SearchResultConnections(this)
        list.connectionsByChecksum.put(newConnection.checksum, newConnection)
        val index = list.connections.indexOf(existing)
        if (index >= 0) {
            list.connections[index] = newConnection
        }
        return list
    }

    override fun getGroupProvider(): ConnectionSortSource {
        return groupProvider
    }

    override fun withSortType(sortType: TalnolorDataTypes.ConnectionSortType): ConnectionSearchResult {
        // The same sort type returns the receiver; any other returns a copy re-sorted by it.
        if (sortType === this.sortType) {
            return this
        }
        val list = SearchResultConnections(this)
        list.sortConnections(sortType)
        return list
    }
}
