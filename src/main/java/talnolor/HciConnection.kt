/*
 * Adapts a server connection record, with its shared common data and a message list, to the app's
 * Connection and MessageHolder interfaces. Construction builds one section object per server
 * section, merges the messages and, if the record carries tariff data, creates a tariff. Most
 * getters then read the record on each call and map its codes to app enums. Problem state and GIS
 * type are derived from the section list, and getTitle's checksum decides equality and hashing.
 * The fields that methods here change after construction are the tariff, its set flag and the
 * cached any-day checksum.
 */
package talnolor

import de.talnolor.data.TalnolorDataTypes.Alternatives
import de.talnolor.data.TalnolorDataTypes.ChangeRating
import de.talnolor.data.TalnolorDataTypes.ConnectionChecksumType
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType
import de.talnolor.data.TalnolorDataTypes.IVGisType
import de.talnolor.data.TalnolorDataTypes.ProblemState
import de.talnolor.data.TalnolorDataTypes.ReservationState
import de.talnolor.data.TalnolorDataTypes.SubscriptionState
import de.talnolor.data.Stop
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIConSection
import de.talnolor.hci.model.HCIConSectionType
import de.talnolor.hci.model.HCIConnection
import de.talnolor.hci.model.HCIErr
import de.talnolor.hci.model.HCIMessage
import de.talnolor.hci.model.HCIReservationState
import de.talnolor.hci.model.HCISubscr
import java.util.Objects
import java.util.Vector

/**
 * [Connection] backed by an HCIConnection talnolor data structure.
 *
 * @param connectionData the HCIConnection structure holding the actual connection data
 *
 * @param commonData the HCICommon structure
 */
class HciConnection(
    val originDate: String,
    val originTimeZone: String,
    private val connectionData: HCIConnection,
    private val commonData: HCICommon,
    private val messageList: List<HCIMessage>
) : Connection, MessageHolder {
    /**
     * Any-day checksum, filled on the first getCategory call and reused afterwards.
     */
    private var cachedChecksum: String? = null
    /**
     * Set by the constructor from the record's tariff data or later by setTariff; null when
     * neither supplied one.
     */
    private var tariff: Tariff? = null
    /**
     * True only once setTariff has been called, even with null; a tariff built in the constructor
     * leaves it false, so hasTariff reports false for it.
     */
    private var tariffSet = false
    /**
     * The entries of messageList are appended first and the record's own msgL after them, so
     * getMessage indexes follow that order.
     */
    private val messages =
        Vector<Message>().apply {
            HciConverters.addMessages(
                this,
                messageList,
                commonData,
                true,
                null,
                0
            )
        }.apply {
            HciConverters.addConnectionMessages(
                this,
                connectionData.msgL,
                commonData,
                false,
                null
            )
        }

    /**
     * One entry per server section, in server order, so index i matches secL[i].
     */
    private val sections: Vector<ConnectionSection>
    /**
     * The sections followed by the departure and arrival stop, as returned by getSectionList.
     */
    private val allSections: ArrayList<Any>

    init {
        tariffSet = false
        sections = Vector()
        // A section with a journey block becomes a ConnectionJourney; any other, whatever its
        // type, becomes an HciFootwaySection.
        for (i in 0 until sectionCount) {
            // if the section is a regular public transport section
            if (connectionData.secL[i].jny != null) {
                sections.add(
                    ConnectionJourney(
                        this, connectionData,
                        commonData
                        , i
                    )
                )
            } else {
                sections.add(
                    HciFootwaySection(
                        this, connectionData,
                        commonData, i
                    )
                )
            }
        }
        // Filled after the section loop so the list starts with every section; the two stops are
        // read from the first and last server section.
        allSections = ArrayList()
        allSections.addAll(sections)
        allSections.add(departureStop)
        allSections.add(arrivalStop)
        // The tariff also takes the reconstruction key, which is null when the record has no recon
        // context.
        if (connectionData.trfRes != null) {
            tariff = HciConverters.createTariff(
                connectionData.trfRes, connectionData.ovwTrfRefL,
                reconstructionKey, commonData
            )
        }
    }

    override fun getId(): String? {
        // An empty cid is reported as null, just like a missing one.
        return if (connectionData.cid != null && connectionData.cid != "") connectionData.cid else null
    }

    override fun getTimeline(): JourneyInfo {
        return HciConverters.createRouteInfo(commonData, null)
    }

    override fun getDate(): TalnolorDateTime? {
        return HciConverters.parseDate(connectionData.date)
    }

    override fun getDuration(): Int {
        return HciConverters.parseTime(connectionData.dur)
    }

    override fun getDistance(): Int {
        // A missing distance reads as -1, as a section's does.
        return connectionData.dist ?: -1
    }

    override fun getDepartureStop(): Stop {
        return StopData.departureFromConnection(connectionData, commonData, 0)
    }

    override fun getArrivalStop(): Stop {
        // Departure comes from section 0 and arrival from the last section, so a one-section
        // connection reads both from the same section.
        return StopData.arrivalFromConnection(connectionData, commonData, sectionCount - 1)
    }

    override fun getPlatformCount(): Int {
        // A missing chg counts as 0.
        return if (connectionData.chg == null) 0 else connectionData.chg.toInt()
    }

    /** The sections, whose messages belong to the connection's as well. */
    override fun getChildren(): List<MessageList> {
        return sections
    }

    override fun getMessageCount(): Int {
        return messages.size
    }

    override fun getMessage(i: Int): Message? {
        // Indexes the merged list; an index outside 0 until getMessageCount throws instead of
        // returning null.
        return messages[i]
    }

    override fun getErrorType(): ConnectionErrorType {
        // Codes other than WARN and EXP count as OK, like a missing code.
        if (connectionData.err == null) return ConnectionErrorType.OK
        return when (connectionData.err) {
            HCIErr.WARN -> ConnectionErrorType.WARN
            HCIErr.EXP -> ConnectionErrorType.EXPIRED
            else -> ConnectionErrorType.OK
        }
    }

    override fun getTransferCount(): Int {
        // A missing badSecRefX reads as -1.
        return if (connectionData.badSecRefX == null) -1 else connectionData.badSecRefX.toInt()
    }

    override fun getSectionCount(): Int {
        // Read from secL on each call; the constructor uses it to size the section list.
        return connectionData.secL.size
    }

    override fun getSection(i: Int): ConnectionSection {
        return sections[i]
    }

    /** The sections, then the departure and the arrival stop. */
    fun getSectionList(): List<Any> {
        return allSections
    }

    override fun getSectionByKey(name: String?): ConnectionSection? {
        // Linear search over the sections; with duplicate keys the first in order wins, and a null
        // key matches nothing.
        if (name == null) return null
        for (section in sections) {
            if (Objects.equals(section.sectionKey, name)) return section
        }
        return null
    }

    override fun getAlternatives(): Alternatives {
        // hasAlt is checked first, so a connection flagged both ways reports HAS_ALTERNATIVE.
        if (connectionData.hasAlt) return Alternatives.HAS_ALTERNATIVE
        return if (connectionData.isAlt) Alternatives.IS_ALTERNATIVE else Alternatives.NO_ALTERNATIVE
    }

    override fun getGisType(): ConnectionGisType {
        // a single individual transport section
        if (sectionCount == 1 && getSection(0) is FootwaySection) {
            val type = (getSection(0) as FootwaySection).type
            if (type == IVGisType.WALK) return ConnectionGisType.WALKONLY
            if (type == IVGisType.BIKE) return ConnectionGisType.BIKEONLY
            // CAR, KISSRIDE and TAXI give CARONLY; any other single individual type, for example
            // PARKRIDE, is UNKNOWN.
            if (type != IVGisType.CAR && type != IVGisType.KISSRIDE && type != IVGisType.TAXI) {
                return ConnectionGisType.UNKNOWN
            }
            return ConnectionGisType.CARONLY
        }
        // Neither end is individual transport, which also covers a single public transport
        // section, so the result is WITHWALK.
        if (getSection(0) !is FootwaySection && getSection(sectionCount - 1) !is FootwaySection) {
            return ConnectionGisType.WITHWALK
        }
        // check the first and the last section for bike or car usage
        var withBike = false
        // Car types, including PARKRIDE here, outrank bike: BIKE first and CAR last gives WITHCAR,
        // and WALK at an end gives WITHWALK.
        var withCar = false
        val firstSection = getSection(0)
        if (firstSection is FootwaySection) {
            when (firstSection.type) {
                IVGisType.BIKE -> withBike = true
                IVGisType.CAR, IVGisType.KISSRIDE, IVGisType.PARKRIDE, IVGisType.TAXI -> withCar = true
                else -> {}
            }
        }
        val lastSection = getSection(sectionCount - 1)
        if (lastSection is FootwaySection) {
            when (lastSection.type) {
                IVGisType.BIKE -> withBike = true
                IVGisType.CAR, IVGisType.KISSRIDE, IVGisType.PARKRIDE, IVGisType.TAXI -> withCar = true
                else -> {}
            }
        }
        if (withCar) return ConnectionGisType.WITHCAR
        if (withBike) return ConnectionGisType.WITHBIKE
        return ConnectionGisType.WITHWALK
    }

    override fun getReconstructionKey(): String? {
        // Null when either recon or its ctx is missing.
        return if (connectionData.recon?.ctx != null) connectionData.recon.ctx else null
    }

    override fun getTariff(): Tariff? {
        return tariff
    }

    override fun setTariff(tariff: Tariff?) {
        this.tariff = tariff
        tariffSet = true
    }

    override fun getProblemState(): ProblemState {
        // Treat actually cancelled sections or sections with cancelled departure or arrival as ProblemState.CANCEL
        for (i in 0 until sectionCount) {
            // Only JNY sections are checked; walk and other individual sections never lead to a
            // problem state.
            val consec: HCIConSection = connectionData.secL[i]
            if (consec.type == HCIConSectionType.JNY) {
                if (consec.jny != null && consec.jny.isCncl) return ProblemState.CANCEL
                if (consec.dep != null && consec.dep.dCncl) return ProblemState.CANCEL
                if (consec.arr != null && consec.arr.aCncl) return ProblemState.CANCEL
            }
        }
        // Treat not reachable sections as ProblemState.TOOLATE
        for (i in 0 until sectionCount) {
            // Runs as a second pass, so a cancellation anywhere beats an earlier unreachable
            // section: first section unreachable and third cancelled gives CANCEL.
            val consec: HCIConSection = connectionData.secL[i]
            if (consec.type == HCIConSectionType.JNY) {
                if (consec.jny != null && !consec.jny.isRchbl) return ProblemState.TOOLATE
            }
        }
        return ProblemState.INTIME
    }

    /**
     * A connection with any problem state but in time: cancelled or not reachable.
     */
    override fun hasProblem(): Boolean {
        return problemState != ProblemState.INTIME
    }

    /**
     * Bookable when the server names the classes a reservation can be made for.
     */
    override fun isBookable(): Boolean {
        return reservationState != ReservationState.UNKNOWN
    }

    /**
     * Partial when the server hides sections of it, so the shown sections do not make up the whole trip.
     */
    override fun isPartial(): Boolean {
        return connectionData.secL.any { it.hide == true }
    }

    override fun getChangeRating(): ChangeRating {
        // Rating 3, a missing rating and any other value give NO_INFO.
        when (connectionData.sotRating) {
            1 -> return ChangeRating.GUARANTEED
            2 -> return ChangeRating.REACHABLE
            4 -> return ChangeRating.UNLIKELY
            5 -> return ChangeRating.IMPOSSIBLE
            else -> return ChangeRating.NO_INFO
        }
    }

    override fun getReservationState(): ReservationState {
        // F, S and B map to first, second and all classes; a missing or other state is UNKNOWN,
        // which isBookable reads as not bookable.
        when (connectionData.resState) {
            HCIReservationState.F -> return ReservationState.CLASS_1
            HCIReservationState.S -> return ReservationState.CLASS_2
            HCIReservationState.B -> return ReservationState.CLASS_ALL
            else -> return ReservationState.UNKNOWN
        }
    }

    override fun getRealtimeInfo(): EcoValue {
        // A missing eco block gives a default EcoValue. A missing co2 value is passed on as -1.0.
        return if (connectionData.eco != null)
            EcoValue(connectionData.eco.rating, if (connectionData.eco.co2 == null) -1.0
            else connectionData.eco.co2.toDouble())
        else
            EcoValue()

    }

    override fun getSubscriptionState(): SubscriptionState {
        // F gives YES and P gives PARTIAL; a missing or other code gives NO.
        if (connectionData.conSubscr == null) return SubscriptionState.NO
        return when (connectionData.conSubscr) {
            HCISubscr.F -> SubscriptionState.YES
            HCISubscr.P -> SubscriptionState.PARTIAL
            else -> SubscriptionState.NO
        }
    }

    override fun getSubscriptionStatus(): SubscriptionState {
        // Same mapping as getSubscriptionState, but read from the interval subscription field
        // instead of the connection one.
        if (connectionData.intvlSubscr == null) return SubscriptionState.NO
        return when (connectionData.intvlSubscr) {
            HCISubscr.F -> SubscriptionState.YES
            HCISubscr.P -> SubscriptionState.PARTIAL
            else -> SubscriptionState.NO
        }
    }

    fun hasArsLink(): Boolean {
        return connectionData.showARSLink
    }

    override fun getOperationDays(): OperationDay {
        // The service days are read relative to the origin date and time zone given to the
        // constructor.
        return HciConverters.toOperationDay(
            connectionData.sDays,
            originDate,
            originTimeZone
        )
    }

    override fun getChangeCount(): Int {
        return 0
    }

    fun isCancelled(): Boolean {
        return false
    }

    override fun getTitle(): String {
        // The server checksum is used as is when present; otherwise a NORMAL checksum is computed
        // on every call, with no caching, unlike getCategory.
        return if (connectionData.cksum != null) connectionData.cksum else ServiceLocator.computeChecksum(
            this, ConnectionChecksumType.NORMAL
                                                                                      )
    }

    override fun getCategory(): String {
        // Computed once with type ANYDAY and kept in cachedChecksum; later calls return the cached
        // string.
        if (cachedChecksum != null) return cachedChecksum!!
        cachedChecksum = ServiceLocator.computeChecksum(this, ConnectionChecksumType.ANYDAY)
        return cachedChecksum!!
    }

    override fun getChangeover(): Int {
        // A missing useable time reads as -1, as ConnectionInfo reads it back.
        return connectionData.useableTime ?: -1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Connection) return false
        // Any Connection implementation can match: equality goes by title only, so two connections
        // with the same server checksum are equal even if other data differs.
        return if (title != null) title == other.title else super.equals(other)
    }

    override fun hashCode(): Int {
        // Hashes the same title that equals compares, so equal connections give equal hash codes.
        return if (title != null) title.hashCode() else super.hashCode()
    }

    fun hasTariff(): Boolean {
        return tariffSet
    }
}
