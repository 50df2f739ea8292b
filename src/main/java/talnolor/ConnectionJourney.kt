/*
 * Adapts one section of an HCI connection, picked by sectionIndex, to the app's journey,
 * detail-section and route interfaces. The superclass receives that section's jny. The init block,
 * which runs after all field initializers, copies messages, operation days, per-range line names
 * and numbers, attribute remarks, the polyline and the stop list out of the HCI model. Most
 * getters then read these fields or the journey, section and gis values directly, reporting
 * missing numbers as -1 and missing objects as null. Stop 0 and the last stop come from the
 * connection's departure and arrival; inner stops come from journey.stopL.
 */
package talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.data.TalnolorDataTypes.ChangeRating
import de.talnolor.data.TalnolorDataTypes.ProblemState
import de.talnolor.data.Journey
import de.talnolor.data.JourneyPropertyList
import de.talnolor.data.Stop
import de.talnolor.data.callbacks.LoadDataCallback
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIConSection
import de.talnolor.hci.model.HCIConnection
import de.talnolor.hci.model.HCIHimMessage
import de.talnolor.hci.model.HCIJourney
import de.talnolor.hci.model.HCIJourneyRemark
import de.talnolor.hci.model.HCIJourneyStop
import de.talnolor.hci.model.HCIProduct
import de.talnolor.hci.model.HCIRemark
import de.talnolor.hci.model.HCIRemarkType
import de.talnolor.hci.model.HCIServiceDays
import kotlin.math.max

/**
 * sectionIndex must address an HCIConSection in connection.secL that has a jny, because the
 * superclass call dereferences and casts it before any field here exists.
 */
class ConnectionJourney constructor(
    @JvmField val provider: HciConnection, connection: HCIConnection, common: HCICommon,
    sectionIndex: Int
) : JourneyDetailsResult(common, (connection.secL!![sectionIndex] as HCIConSection).jny), JourneySection,
    JourneyDetailSection, RouteTarget, HciConnectionSection {
    @JvmField
    val connection: HCIConnection
    @JvmField
    val section: HCIConSection
    /**
     * Filled in init: the journey's himL entries first, then the section's msgL, then the
     * journey's msgL.
     */
    @JvmField
    val messages = ArrayList<Message>()
    @JvmField
    val operationDays = JourneyProperties<OperationDay>()

    @JvmField
    val lineNames = JourneyProperties<String>()

    @JvmField
    val lineNumbers = JourneyProperties<String>()

    @JvmField
    val attributes = JourneyProperties<JourneyAttribute>()
    @JvmField
    var polyline: Polyline? = null
    @JvmField
    val sectionIndex: Int
    /**
     * Holds getStopCount() entries once init ends, each produced by getStop; getStops returns this
     * list rather than building fresh stops.
     */
    @JvmField
    val stops = ArrayList<Stop?>()

    /** The stops of this ride as a stop sequence (the journey's whole sequence, [getAllStops], is loaded apart). */
    val sectionStops: JourneyWithAttributes by lazy { JourneyDetailsModel(journey, common, ArrayList(), null, null) }

    override fun getProgress(): Int {
        // Real-time progress is used only when a real-time last passed stop exists and procRT is
        // not negative; for example, procRT -1 falls back to proc, and a null proc gives -1.
        return if (journey.lPassStRT != null && journey.procRT >= 0) {
            journey.procRT
        } else journey.proc ?: -1
    }

    override fun setPolyline(p: Polyline?) {
        polyline = p
    }

    /** The loaded route becomes the journey's route. */
    override fun setResult(polyline: Polyline?) {
        setPolyline(polyline)
    }

    /**
     * Turns an HCI stop idx into its position in journey.stopL by linear search; null, or an idx
     * not in the list, gives -1. Example: stops with idx 4, 5, 6 and index 5 give 1.
     */
    fun findStopIndex(index: Int?): Int {
        if (index == null) return -1
        for (i in 0 until journey.stopL!!.size) if (index == (journey.stopL!![i] as HCIJourneyStop).idx) return i
        return -1
    }

    override fun getParallelJourneyCount(): Int {
        return section.parJnyL!!.size
    }

    override fun getNegativeAltitude(): Int {
        // Like the other altitude getters, returns -1 when gis or the value is absent.
        return if (section.gis != null && section.gis!!.negAlt != null) section.gis!!.negAlt else -1
    }

    override fun getChangeDuration(): Int {
        // A missing change duration reads as -1, as JsonSection reads it back.
        return journey.chgDurR?.let { JourneyHelper.toMinutes(HciConverters.parseTime(it)) } ?: -1
    }

    override fun getParallelJourney(index: Int): Journey {
        val parallelJourney = section.parJnyL!![index] as HCIJourney
        return JourneyDetailsResult(common, parallelJourney)
    }

    override fun getStopCount(): Int {
        // Always counts at least departure and arrival: 5 stops give 5, while 1 or 0 stops give 2,
        // so getStop(1) is then the arrival.
        return max(journey.stopL!!.size - 2, 0) + 2
    }

    override fun getDirection(): String? {
        return null
    }

    override fun getPolyline(): Polyline? {
        return polyline
    }

    override fun getMaximumAltitude(): Int =
        if (section.gis != null && section.gis!!.maxAlt != null) section.gis!!.maxAlt else -1

    override fun getArrivalStop(): Stop? {
        return StopData.arrivalFromConnection(connection, common, sectionIndex)
    }

    override fun hasRemark(onlyHimMessages: Boolean): Boolean {
        return getFormattedName(onlyHimMessages) != null
    }

    override fun getDepartureStop(): Stop? {
        return StopData.departureFromConnection(connection, common, sectionIndex)
    }

    override fun isCancelled(): Boolean {
        return false
    }

    override fun getStop(index: Int): Stop? {
        // The two ends are built from the connection's departure and arrival for this section;
        // only inner indexes read journey stopL at the same position.
        if (index == 0) {
            return StopData.departureFromConnection(connection, common, sectionIndex)
        }
        if (index == getStopCount() - 1) {
            return StopData.arrivalFromConnection(connection, common, sectionIndex)
        }
        // approxDelay defaults to false without a jny, but the next line still needs section.jny
        // and its stopL.
        val approxDelay: Boolean = if (section.jny != null) section.jny!!.approxDelay else false
        return StopData.createCombinedStop(common, section.jny!!.stopL!![index] as HCIJourneyStop, approxDelay)
    }

    override fun getContext(): String? {
        return if (section.gis != null) section.gis!!.ctx else null
    }

    override fun getDepartureDate(): TalnolorDateTime {
        return HciConverters.parseDate(connection.date)
    }

    override fun getStops(): List<Stop?> {
        return stops
    }

    override fun getAttributes(): JourneyPropertyList<JourneyAttribute> {
        return attributes
    }

    override fun getDistance(): Int {
        return if (journey.dist != null) journey.dist else -1
    }

    override fun getDuration(): Int {
        // A missing duration reads as -1, as JsonSection reads it back.
        return journey.durS?.let { HciConverters.parseTime(it) } ?: -1
    }

    override fun getMessage(index: Int): Message {
        return messages[index]
    }

    override fun getMessageCount(): Int {
        return messages.size
    }

    override fun getOperationDays(): JourneyPropertyList<OperationDay> {
        return operationDays
    }

    override fun getPosition(): GeoPoint? {
        val pos = journey.pos ?: return null
        return GeoPoint(pos.y, pos.x)
    }

    override fun getProblemState(): ProblemState {
        // A false dInR on departure or a false aOutR on arrival means CANCEL; null values count as
        // in time.
        return if (section.dep.dInR != null && !section.dep.dInR!!) ProblemState.CANCEL else if (section.arr.aOutR != null && !section.arr.aOutR!!) ProblemState.CANCEL else ProblemState.INTIME
    }

    override fun getChangeRating(): ChangeRating {
            // A real-time rating of 0 falls back to the planned one; 3 and any unmapped code give
            // NO_INFO. Example: chRatingRT 0 with chRatingSoll 4 gives UNLIKELY.
            var rating = if (journey.chRatingRT != 0) journey.chRatingRT else journey.chRatingSoll
            when (rating) {
                1 -> return ChangeRating.GUARANTEED
                2 -> return ChangeRating.REACHABLE
                4 -> return ChangeRating.UNLIKELY
                5 -> return ChangeRating.IMPOSSIBLE
                else -> return ChangeRating.NO_INFO
            }
        }

    override fun getPositiveAltitude(): Int {
        return if (section.gis != null && section.gis!!.posAlt != null) section.gis!!.posAlt else -1
    }

    override fun getLastPassedStopIndex(): Int {
        val lastPassedStop: HCIJourneyStop?
        lastPassedStop = if (journey.lPassStRT != null && journey.procRT >= 0) {
            journey.lPassStRT
        } else {
            journey.lPassSt
        }
        // Returns the stop's HCI idx, not its position in stopL; findStopIndex converts between
        // the two.
        return if (lastPassedStop != null && lastPassedStop.idx != null) lastPassedStop.idx else -1
    }

    override fun loadDetails(contextHolder: ContextHolder, callback: LoadDataCallback?) {
        // Starts RouteLoadTask for this section with the holder's Context; callback is passed
        // through and may be null.
        RouteLoadTask(contextHolder.context, provider, sectionIndex, this, callback).execute()
    }

    override fun getMinimumAltitude(): Int {
        return if (section.gis != null && section.gis!!.minAlt != null) section.gis!!.minAlt else -1
    }

    override fun getLineNumbers(): JourneyPropertyList<String> {
        return lineNumbers
    }

    override fun getLineNames(): JourneyPropertyList<String> {
        return lineNames
    }

    override fun getFormattedName(verbose: Boolean): String? {
        return if (verbose) name else shortName
    }

    override fun getDestinations(): JourneyPropertyList<String>? {
        // Wraps the single destination as one value; no destination gives null rather than an
        // empty list.
        if (destination != null) {
            val destinations = JourneyProperties<String>()
            destinations.addValue(destination)
            return destinations
        }
        return null
    }

    override fun hasPolyline(): Boolean {
        return polyline != null
    }

    /**
     * psCtxB serves searches before this section, psCtxF searches after it.
     */
    override fun getSearchContext(isBefore: Boolean): String? = if (isBefore) section.psCtxB else section.psCtxF

    override fun isSupported(): Boolean {
        return true
    }

    /**
     * Must stay after the property declarations. Initializers run in source order, so messages,
     * the property lists and stops exist only once they have run. The stop loop at the end also
     * relies on connection, section and sectionIndex being set here first.
     */
    init {
        this.connection = connection
        section = connection.secL!![sectionIndex] as HCIConSection
        this.sectionIndex = sectionIndex
        // Each entry's himX indexes common.himL; a himX outside that list throws here.
        for (msg in journey.himL!!) {
            messages.add(HciConverters.toMessage(common.himL!![msg.himX] as HCIHimMessage, common, name))
        }
        HciConverters.addMessages(messages, section.msgL, common, false, name)
        // With no departure idx the offset is 0; for example, dep.idx 3 passes -3 to
        // addJourneyMessages.
        val departureIdx = if (section.dep != null && section.dep.idx != null) section.dep.idx else 0
        HciConverters.addJourneyMessages(messages, journey.msgL, common, false, name, -departureIdx)
        if (journey.sDaysL!!.size > 0) {
            for (i in 0 until journey.sDaysL!!.size) {
                operationDays.addValue(HciConverters.toOperationDay(journey.sDaysL!![i] as HCIServiceDays, provider.originDate, provider.originTimeZone))
            }
        }
        val journeyStops = journey.stopL
        // Splits the stops into ranges per product. A range closes where a stop's departure
        // product differs from the current prodIndex, or at the last stop. For example, with prodX 0 and
        // 4 stops where only stop 2 has dProdX 1, the ranges are 0..2 and 2..3.
        var prodIndex = journey.prodX
        var lastProdIndex = 0
        for (i in 0 until journeyStops!!.size) {
            val stop = journeyStops[i]
            // && binds tighter than ||, so the last stop always closes a range whatever its
            // dProdX, and a null dProdX never starts a new range.
            if (stop.dProdX != null && stop.dProdX != prodIndex || i == journeyStops.size - 1) {
                val range =
                    StopRange(lastProdIndex, i, null)
                lineNames.addProperty(JourneyPropertyValue((common.prodL[prodIndex] as HCIProduct).name, range))
                lineNumbers.addProperty(
                    JourneyPropertyValue((common.prodL[prodIndex] as HCIProduct).number, range)
                )
                // The last stop keeps prodIndex, since no range follows it.
                if (i != journeyStops.size - 1) {
                    prodIndex = stop.dProdX
                }
                lastProdIndex = i
            }
        }
        // An empty stop list adds nothing in the loop, so one line name and one line number from
        // journey.prodX are added without a range.
        if (journeyStops.size == 0) {
            lineNames.addValue((common.prodL[prodIndex] as HCIProduct).name)
            lineNumbers.addValue((common.prodL[prodIndex] as HCIProduct).number)
        }
        for (i in 0 until journey.remL!!.size) {
            val jRemark =
                journey.remL!![i] as HCIJourneyRemark
            // Remarks whose remX is not in common.remL are skipped.
            val remark = HciConverters.getOrNull(common.remL, jRemark.remX) as HCIRemark? ?: continue
            //add only attributes
            if (remark.type == HCIRemarkType.A) {
                val fromIndex: Int =
                    findStopIndex(jRemark.fIdx)
                val toIndex: Int = findStopIndex(jRemark.tIdx)
                var range: StopRange? = null
                if (fromIndex != -1 && toIndex != -1) {
                    // A range is kept only when the attribute does not span from the first stop to
                    // the last. Example: with 5 stops, 0..4 gives a null range and 1..4 gives
                    // StopRange(1, 4). An end index that is not found also leaves the range null.
                    if (fromIndex > 0 || toIndex < journey.stopL!!.size - 1) {
                        range = StopRange(fromIndex, toIndex, null)
                    }
                }
                attributes.addProperty(
                    JourneyPropertyValue(RemarkAttribute(remark.prio, remark.code, remark.txtN), range)
                )
            }
        }
        // polyG is converted once here; without it the polyline stays null until setPolyline or
        // setResult sets one.
        polyline = if (journey.polyG != null) {
            GisRouteConverter.convertPolylineGroup(common, journey.polyG)
        } else {
            null
        }
        //initialize stops
        for (i in 0 until getStopCount()) {
            stops.add(getStop(i))
        }
    }
}
