/*
 * Converts one journey-details service result into a journey model. The init block converts
 * messages, polyline, operation days, product names and numbers per section, direction text,
 * remark attributes and stops once, and the getters return them. Raw stops are located through
 * findStopIndexByIdx and findStopIndexByLocX. A property that spans the first to the last stop, or
 * whose end stop is not found, is stored without a stop range. Remark texts for info, remark and
 * hint lists are instead rebuilt by remarkTexts on each call.
 */
package talnolor

import de.talnolor.data.JourneyPropertyList
import de.talnolor.data.Stop
import de.talnolor.data.callbacks.LoadDataCallback
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIJourney
import de.talnolor.hci.model.HCIMessage
import de.talnolor.hci.model.HCIRemark
import de.talnolor.hci.model.HCIRemarkType
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails

class JourneyDetailsModel(@Suppress("MemberVisibilityCanBePrivate") val journey: HCIJourney, val common: HCICommon, initialMessages: List<HCIMessage>, fpB: String?, fpE: String?) : JourneyWithAttributes, MessageHolder {

    /**
     * Takes the journey, common data, global messages and fpB/fpE straight from a details result.
     */
    constructor(details: HCIServiceResult_JourneyDetails) : this(details.journey, details.common, details.globMsgL, details.fpB, details.fpE)

    private val messages = ArrayList<Message>()
    private var polyline: Polyline? = null
    private val operationDays = JourneyProperties<OperationDay>()
    private val productNames = JourneyProperties<String>()
    private val productNumbers = JourneyProperties<String>()
    private val directionText = JourneyProperties<String>()
    private val attributes = JourneyProperties<JourneyAttribute>()
    private val stops = ArrayList<Stop>()

    init {
        // Global messages go in first, so getMessage indexes start with them, followed by the
        // journey's own messages.
        HciConverters.addMessages(messages, initialMessages, common, true, null)
        HciConverters.appendMessages(messages, journey.msgL, common, false, null)

        // Stays null without a polyline group; setPolyline can replace it later.
        polyline = journey.polyG?.let { GisRouteConverter.convertPolylineGroup(common, it) }

        if (journey.sDaysL.isNotEmpty()) {
            for (sDaysIdx in journey.sDaysL.indices) {
                val sDays = journey.sDaysL[sDaysIdx]
                val fromStop = findStopIndexByLocX(sDays.fLocX)
                val toStop = findStopIndexByLocX(sDays.tLocX)
                // No range when either end is not found or the ends are the first and last stop.
                // With 5 stops, ends 0 and 4 give null, while ends 1 and 3 give StopRange(1, 3).
                val stopRange = if (fromStop == -1 || toStop == -1 || (fromStop == 0 && toStop == stopCount - 1)) null else StopRange(fromStop, toStop, null)

                operationDays.addProperty(JourneyPropertyValue(HciConverters.toOperationDay(sDays, fpB, fpE), stopRange))
            }
        }

        val stopL = journey.stopL
        var fromIdx = 0
        var productIdx = journey.prodX

        for (i in stopL.indices) {
            val st = stopL[i]
            // Reads as (dProdX set and different from the current product) or last stop, so a
            // section closes where the departing product changes and at the end. With 5 stops,
            // prodX 2 and stop 2 departing with product 5, range 0..2 gets product 2, then range
            // 2..4 gets product 5 at the last stop. The stop where the product changes belongs to
            // both sections.
            if (st.dProdX != null && st.dProdX.toInt() != productIdx || i == stopL.size - 1) {
                val stopRange = StopRange(fromIdx, i, null)
                productNames.addProperty(JourneyPropertyValue(common.prodL[productIdx].name, stopRange))
                productNumbers.addProperty(JourneyPropertyValue(common.prodL[productIdx].number, stopRange))

                // The last stop starts no further section, so the product index stays.
                if (i != stopL.size - 1)
                    productIdx = st.dProdX
                fromIdx = i
            }
        }
        // With no stops the loop adds nothing, so the journey's own product is stored once without
        // a stop range.
        if (stopL.size == 0) {
            productNames.addValue(common.prodL[productIdx].name)
            productNumbers.addValue(common.prodL[productIdx].number)
        }
        directionText.addValue(journey.dirTxt)

        for (i in journey.remL.indices) {
            val remark = journey.remL[i]
            // Skipped when the lookup of remX yields null.
            val r = HciConverters.getOrNull(common.getRemL(), remark.remX) as HCIRemark? ?: continue

            if (r.type != HCIRemarkType.A && !(AppConfig.instance.getBoolean("INFOTEXTS_FOR_TRAINS", false) && r.type == HCIRemarkType.I)) {
                continue
            }

            val fIdx = findStopIndexByIdx(remark.fIdx)
            var tIdx = findStopIndexByIdx(remark.tIdx)
            var stopRange: StopRange? = if (fIdx != -1 && tIdx != -1 && !(fIdx == 0 && tIdx == stopCount - 1)) {
                // A range on a single stop keeps no end index.
                if (fIdx == tIdx) {
                    tIdx = -1
                }
                StopRange(fIdx, tIdx, null)
            } else {
                null
            }
            // Keeps priority, code and text; unlike remarkTexts, a remark with null text is still
            // stored here.
            attributes.addProperty(JourneyPropertyValue(RemarkAttribute(r.prio, r.code, r.txtN), stopRange))
        }

        for (i in 0 until stopCount) {
            // Runs last; getStop reads only journey and common, and this list is built once for
            // getStops.
            stops.add(getStop(i))
        }
    }

    override fun getDate(): TalnolorDateTime {
        return HciConverters.parseDate(journey.date)
    }

    /**
     * Uses procRT when a real-time last passed stop exists and procRT is not negative, otherwise
     * proc.
     */
    fun getDelay(): Int {
        return if (journey.lPassStRT != null && journey.procRT.toInt() >= 0) journey.procRT else journey.proc
    }

    override fun getLastPassIndex(): Int {
        // Same choice as getDelay, so index and progress come from one source; -1 when the chosen
        // stop or its idx is null.
        val stop = if (journey.lPassStRT != null && journey.procRT.toInt() >= 0) journey.lPassStRT else journey.lPassSt
        return stop?.idx?.toInt() ?: -1
    }

    /** The progress after the last passed stop, from the same source as [getLastPassIndex]. */
    override fun getProgressPercent(): Int = getDelay()

    /**
     * Reports not cancelled in every case.
     */
    override fun isCancelled(): Boolean {
        return false
    }

    /**
     * Loads nothing, since the data came with the constructor; a given callback hears of
     * completion at once.
     */
    fun loadData(scope: ContextHolder?, callback: LoadDataCallback?) {
        callback?.onLoadingComplete()
    }

    /**
     * Position 0 gives the departure form and the last position the arrival form. With a single
     * stop, index 0 matches first and yields a departure stop. An index outside stopL fails there.
     */
    override fun getStop(index: Int): Stop {
        return when (index) {
            0 -> StopData.createDepartureStop(common, journey.stopL[index], journey.approxDelay)
            stopCount - 1 -> StopData.createArrivalStop(common, journey.stopL[index], journey.approxDelay)
            else -> StopData.createCombinedStop(common, journey.stopL[index], journey.approxDelay)
        }
    }

    override fun getStopCount(): Int {
        return journey.stopL.size
    }

    /**
     * Returns the list filled in init, not a copy.
     */
    fun getStops(): MutableList<out Stop> {
        return stops
    }

    fun hasPolyline(): Boolean {
        return polyline != null
    }

    fun getPolyline(): Polyline? {
        return polyline
    }

    fun setPolyline(polyline: Polyline?) {
        this.polyline = polyline
    }

    override fun getMessage(index: Int): Message {
        return messages[index]
    }

    override fun getMessageCount(): Int {
        return messages.size
    }

    /**
     * Matches the stop's own idx field, not its list position; -1 for null or no match, as
     * indexOfFirst gives.
     */
    fun findStopIndexByIdx(idx: Int?): Int {
        if (idx == null) {
            return -1
        }
        return journey.stopL.indexOfFirst { st -> idx == st.idx }
    }

    /**
     * Like findStopIndexByIdx, but matching the stop's locX.
     */
    fun findStopIndexByLocX(locX: Int?): Int {
        if (locX == null) {
            return -1
        }
        return journey.stopL.indexOfFirst { st -> locX == st.locX }
    }

    override fun getOperationDays(): JourneyPropertyList<OperationDay> {
        return operationDays
    }

    override fun getAttributes(): JourneyPropertyList<JourneyAttribute> {
        return attributes
    }

    fun getProductNumbers(): JourneyPropertyList<String> {
        return productNumbers
    }

    fun getProductNames(): JourneyPropertyList<String> {
        return productNames
    }

    fun getDirectionText(): JourneyPropertyList<String> {
        return directionText
    }

    /**
     * From the departure at the first stop to the arrival at the last, as hhmm (like the other durations); -1
     * without two stops with times.
     */
    override fun getDuration(): Int {
        // Fewer than two stops give no span.
        if (stopCount < 2) {
            return -1
        }
        val departure = getStop(0).departureTime
        val arrival = getStop(stopCount - 1).arrivalTime
        if (departure < 0 || arrival < 0) {
            return -1
        }
        val minutes = JourneyHelper.toMinutes(arrival) - JourneyHelper.toMinutes(departure)
        // Splits minutes into hours and minutes: 135 minutes give 2 * 100 + 15 = 215.
        return minutes / 60 * 100 + minutes % 60
    }

    /** The texts of the information remarks (type I), each on the stops it covers. */
    override fun getInfoTexts(): JourneyPropertyList<String> = remarkTexts(HCIRemarkType.I)

    /** The texts of the attribute remarks (type A), each on the stops it covers. */
    override fun getRemarkTexts(): JourneyPropertyList<String> = remarkTexts(HCIRemarkType.A)

    /** The texts of the warning remarks (type W), each on the stops it covers. */
    override fun getHintTexts(): JourneyPropertyList<String> = remarkTexts(HCIRemarkType.W)

    /** The day the journey runs on, which its tariff refers to. */
    override fun getTariffInfo(): TalnolorDateTime = date

    /** The runs of the journey under one product (line), see [getProductNames]. */
    override fun getSectionCount(): Int = productNames.size()

    /** The changes of product along the journey. */
    override fun getTransferCount(): Int = maxOf(0, sectionCount - 1)

    /** The stop sequence has no message lists of its own below it. */
    override fun getChildren(): List<MessageList> = emptyList()

    /**
     * Builds a new list on each call from journey.remL. It keeps only remarks of the given type
     * that have text, with stop ranges following the same rules as the attributes in init.
     */
    private fun remarkTexts(type: HCIRemarkType): JourneyPropertyList<String> {
        val texts = JourneyProperties<String>()
        for (remark in journey.remL) {
            val r = HciConverters.getOrNull(common.remL, remark.remX) as HCIRemark? ?: continue
            if (r.type != type || r.txtN == null) {
                continue
            }
            val fIdx = findStopIndexByIdx(remark.fIdx)
            val tIdx = findStopIndexByIdx(remark.tIdx)
            // Like the attributes: no range for a remark on the whole journey or with an end not found.
            val stopRange = if (fIdx != -1 && tIdx != -1 && !(fIdx == 0 && tIdx == stopCount - 1)) {
                StopRange(fIdx, if (fIdx == tIdx) -1 else tIdx, null)
            } else {
                null
            }
            texts.addProperty(JourneyPropertyValue(r.txtN, stopRange))
        }
        return texts
    }
}
