/*
 * Builds stop records from the HCI response model. Companion factories read an HCIJourneyStop
 * together with the shared HCICommon lookup lists and fill a StopData for a departure, an arrival
 * or both. Each factory resolves the stop's location through the common location list and lets the
 * constructor convert it and copy its messages. It then sets times, platforms, flags and delay
 * colours, adds the location's type-A remarks as attributes and passes the stop's own messages to
 * applyStopMessages. The connection helpers pick one section of a connection and forward to the
 * matching factory.
 */
package talnolor

import de.talnolor.data.JourneyPropertyList
import de.talnolor.data.Location
import de.talnolor.data.Platform
import de.talnolor.data.Stop
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIConnection
import de.talnolor.hci.model.HCIJourneyStop
import de.talnolor.hci.model.HCILocation
import de.talnolor.hci.model.HCIRemark
import de.talnolor.hci.model.HCIRemarkType

/**
 * Fields are set only by the companion factories. A time of -1 means the response carried no such
 * time, and the time zone offsets default to 0.
 */
class StopData(common: HCICommon, hciLocation: HCILocation) : Stop {
    override var indoorStart: Location? = null
    override var indoorTarget: Location? = null
    private var additionalStop = false
    private var arrivalApproxDelay = false
    override var arrivalDelayColor = 0
    override var arrivalPlatform: Platform? = null
        private set
    private var arrivalPlatformChange = false
    override var arrivalTime = -1
    override var rtArrivalTime = -1
    private var arrivalCanceled = false
    private var arrivalHideTime = false
    private var departureApproxDelay = false
    override var departureDelayColor = 0
        private set
    override var departurePlatform: Platform? = null
    private var departurePlatformChange = false
    override var departureTime = -1
    override var rtDepartureTime = -1
    private var departureCanceled = false
    private var departureHideTime = false
    override var location: Location
        private set
    private var messages: ArrayList<Message>
    override var departureTimeZoneOffset = 0
    override var arrivalTimeZoneOffset = 0
    private var attributeList: JourneyProperties<JourneyAttribute>

    /**
     * The message list starts as a copy of the converted location's messages, so it already holds
     * them when applyStopMessages passes it on; the attribute list starts empty.
     */
    init {
        TalnolorLocationMapper

        location = TalnolorLocationMapper.toLocation(common, hciLocation)
        messages = ArrayList()
        attributeList = JourneyProperties()

        var i = 0
        while (i < location.messageCount) {
            messages.add(location.getMessage(i))
            i++
        }
    }

    override val messageCount: Int
        get() = messages.size

    /**
     * Expects an index from 0 to messageCount - 1; any other index throws from the list instead of
     * returning null.
     */
    override fun getMessage(index: Int): Message? = messages[index]

    override val attributes: JourneyPropertyList<JourneyAttribute>
        get() = attributeList

    override val isAdditionalStop: Boolean
        get() = additionalStop
    override val isArrivalCanceled: Boolean
        get() = arrivalCanceled
    override val isArrivalHideTime: Boolean
        get() = arrivalHideTime
    override fun hasArrivalApproxDelay(): Boolean = arrivalApproxDelay
    override fun hasArrivalPlatformChange(): Boolean = arrivalPlatformChange
    override val isDepartureCanceled: Boolean
        get() = departureCanceled
    override val isDepartureHideTime: Boolean
        get() = departureHideTime
    override fun hasDepartureApproxDelay(): Boolean = departureApproxDelay
    override fun hasDeparturePlatformChange(): Boolean = departurePlatformChange

    companion object {
        fun createDepartureStop(
            common: HCICommon,
            hciDeparture: HCIJourneyStop,
            approxDelay: Boolean,
        ): StopData {
            // The location index must resolve to a location, because a null from getOrNull fails
            // the non-null cast.
            val hciLocation = HciConverters.getOrNull(common.getLocL(), hciDeparture.getLocX()) as HCILocation

            val plannedPlatform: Platform? =
                PlatformMapper.toPlatform(hciDeparture.getDPltfS())

            val realPlatform: Platform? =
                PlatformMapper.toPlatform(hciDeparture.getDPltfR())

            // An absent planned or real-time value becomes -1 instead of being parsed.
            val plannedTime: Int =
                if (hciDeparture.getDTimeS() != null) HciConverters.parseTime(
                    hciDeparture.getDTimeS()
                ) else -1

            val rtTime: Int =
                if (hciDeparture.getDTimeR() != null) HciConverters.parseTime(
                    hciDeparture.getDTimeR()
                ) else -1

            // The cancel flag is taken as given; times and platforms are still filled for a
            // canceled departure.
            val canceled: Boolean = hciDeparture.getDCncl()
            val stopData = StopData(common, hciLocation)

            stopData.departureApproxDelay = approxDelay
            stopData.departurePlatformChange = hciDeparture.getDPlatfCh()
            // The real platform wins when a change is flagged or no planned platform exists. With
            // planned 3, real 5 and no change the stop shows 3; with the change flag it shows 5;
            // with neither platform it stays null.
            stopData.departurePlatform =
                if ((stopData.departurePlatformChange || plannedPlatform == null)) realPlatform else plannedPlatform
            stopData.rtDepartureTime = rtTime
            stopData.departureTime = plannedTime
            stopData.departureCanceled = canceled
            stopData.additionalStop = hciDeparture.getIsAdd()
            // The delay colour is resolved from the real-time icon reference through the common
            // lists.
            stopData.departureDelayColor = HciConverters.getDelayColor(common, hciDeparture.getDIconRX())
            stopData.departureHideTime = hciDeparture.getDHide()
            // An indoor start exists only when the departure names its own location index. That
            // location is converted and then copied with the second constructor argument set to
            // 102.
            if (hciDeparture.getDLocX() != null) {
                TalnolorLocationMapper
                val indoorLoc =
                    TalnolorLocationMapper.toLocation(
                        common,
                        common.getLocL().get(hciDeparture.getDLocX()) as HCILocation
                    )
                stopData.indoorStart = createIndoorLocation(indoorLoc)
            }
            // Each remark reference of the location is an index into the common remark list. Only
            // remarks of type A become attributes, keeping their priority, code and text, and all
            // other remarks are skipped.
            val match = hciLocation.getRRefL().iterator()

            while (match.hasNext()) {
                // Each reference is cast to Int before indexing, so the reference list must hold
                // integers.
                val remarkIndex = (match.next() as Int).toInt()
                val dDepRemark = common.getRemL().get(remarkIndex) as HCIRemark
                if (dDepRemark.getType() == HCIRemarkType.A) {
                    stopData.attributeList.addValue(
                        RemarkAttribute(
                            dDepRemark.getPrio(),
                            dDepRemark.getCode(),
                            dDepRemark.getTxtN()
                        )
                    )
                }
            }

            // Runs after the constructor, so the list handed over already contains the location's
            // messages.
            applyStopMessages(stopData, hciDeparture, common)
            // Both offsets are set even for a departure-only stop, and each falls back to 0 when
            // absent.
            stopData.departureTimeZoneOffset =
                if (hciDeparture.getDTZOffset() != null) hciDeparture.getDTZOffset()!!
                    .toInt() else 0
            stopData.arrivalTimeZoneOffset =
                if (hciDeparture.getATZOffset() != null) hciDeparture.getATZOffset()!!
                    .toInt() else 0
            return stopData
        }


        /**
         * Mirror of createDepartureStop that reads the arrival fields. It sets the arrival times,
         * platform, flags and colour, and an indoor target instead of an indoor start. The
         * departure fields keep their defaults, apart from the time zone offset.
         */
        fun createArrivalStop(
                       common: HCICommon,
                       hciArrival: HCIJourneyStop,
                       approxDelay: Boolean,
        ): StopData {
            val hciLocation = HciConverters.getOrNull(common.getLocL(), hciArrival.getLocX()) as HCILocation

            val plannedPlatform: Platform? =
                PlatformMapper.toPlatform(hciArrival.getAPltfS())

            val realPlatform: Platform? =
                PlatformMapper.toPlatform(hciArrival.getAPltfR())

            val plannedTime: Int =
                (if(hciArrival.getATimeS() != null) HciConverters.parseTime(
                    hciArrival.getATimeS(),
                ) else -1)

            val rtTime: Int =
                (if(hciArrival.getATimeR() != null) HciConverters.parseTime(
                    hciArrival.getATimeR(),
                ) else -1)

            val canceled: Boolean = hciArrival.getACncl()
            val stopData = StopData(common, hciLocation)

            stopData.arrivalApproxDelay = approxDelay
            stopData.arrivalPlatformChange = hciArrival.getAPlatfCh()
            // Same platform choice as for departures: planned 3, real 5 and the change flag set
            // gives 5.
            stopData.arrivalPlatform =
                if ((stopData.arrivalPlatformChange || plannedPlatform == null)) realPlatform else plannedPlatform
            stopData.rtArrivalTime = rtTime
            stopData.arrivalTime = plannedTime
            stopData.arrivalCanceled = canceled
            stopData.additionalStop = hciArrival.getIsAdd()
            stopData.arrivalDelayColor = HciConverters.getDelayColor(common, hciArrival.getAIconRX())
            stopData.arrivalHideTime = hciArrival.getAHide()
            // An indoor target is set only when the arrival carries its own location index, and it
            // is copied the same way as the departure's indoor start.
            if (hciArrival.getALocX() != null) {
                TalnolorLocationMapper
                val indoorLoc =
                    TalnolorLocationMapper.toLocation(
                        common,
                        common.getLocL().get(hciArrival.getALocX()) as HCILocation
                    )
                stopData.indoorTarget = createIndoorLocation(indoorLoc)
            }

           val match = hciLocation.getRRefL().iterator()

            while (match.hasNext()) {
                val remarkIndex = (match.next() as Int).toInt()
                val aArrRemark = common.getRemL().get(remarkIndex) as HCIRemark
                if (aArrRemark.getType() == HCIRemarkType.A) {
                    stopData.attributeList.addValue(
                        RemarkAttribute(
                            aArrRemark.getPrio(),
                            aArrRemark.getCode(),
                            aArrRemark.getTxtN()
                        )
                    )
                }
            }

            applyStopMessages(stopData, hciArrival, common)
            // Sets the departure offset as well, so an arrival stop still carries both offsets.
            stopData.departureTimeZoneOffset =
                (if (hciArrival.getDTZOffset() != null) hciArrival.getDTZOffset()!!
                    .toInt() else 0)
            stopData.arrivalTimeZoneOffset =
                (if (hciArrival.getATZOffset() != null) hciArrival.getATZOffset()!!
                    .toInt() else 0)
            return stopData
        }

        /**
         * Hands the stop's message list, the common data and the location name to
         * HciConverters.addMessages. The last argument is the negated stop index, so index 4 gives
         * -4, and a missing index gives 0.
         */
        fun applyStopMessages(
            stopData: StopData,
            stop: HCIJourneyStop,
            common: HCICommon
        ) {
            HciConverters.addMessages(
                stopData.messages,
                stop.getMsgL(),
                common,
                false,
                stopData.location.name,
                if (stop.getIdx() != null) -stop.getIdx()!!.toInt() else 0
            )
        }

        /**
         * Copies every field of the given location unchanged except the second constructor
         * argument, which is fixed at 102. It never returns null despite its nullable type.
         */
        private fun createIndoorLocation(location: Location): Location? {
            return Location(
                location.name,
                102,
                location.geoPoint,
                location.altitude,
                location.stationNumber,
                location.provider,
                location.distance,
                location.remoteId,
                location.isToRefine,
                location.icon,
                location.iconResource,
                location.productMask,
                location.wasCurrentPosition,
                location.accuracyInMeters,
                location.infotexts,
                location.interAppUrl,
                location.websiteURL,
                location.dataGrids,
                location.messages,
                location.mainMast,
                location.isMapSelectable,
                location.tariff,
                location.extCont,
                location.description,
                location.contentStyle,
                location.mapDisplayMode,
                location.mapMarkerContentStyleTemplateId,
                location.isFavorable,
                location.isUpToDate,
                location.products,
                location.childLocations,
                location.floorInfo
            )
        }

        /**
         * Builds the arrival stop of the section at lastIndex. The approximate-delay flag comes
         * from that section's journey and is false for a section without one. The section must
         * exist and be non-null, otherwise the list access or the !! throws.
         */
        fun arrivalFromConnection(
            connection: HCIConnection,
            common: HCICommon,
            lastIndex: Int
        ): StopData {
            return createArrivalStop(
                common,
                connection.getSecL().get(lastIndex)!!.getArr(),
                if (connection.getSecL().get(lastIndex)!!
                        .getJny() != null
                ) connection.getSecL().get(lastIndex)!!.getJny()!!
                    .getApproxDelay() else false
            )
        }

        /**
         * Departure counterpart that reads the section at firstIndex and its departure, with the
         * same journey-based delay flag and the same rule that the section must exist.
         */
        fun departureFromConnection(
            connection: HCIConnection,
            common: HCICommon,
            firstIndex: Int
        ): StopData {
            return createDepartureStop(
                common,
                connection.getSecL().get(firstIndex)!!.getDep(),
                if (connection.getSecL().get(firstIndex)!!
                        .getJny() != null
                ) connection.getSecL().get(firstIndex)!!.getJny()!!
                    .getApproxDelay() else false
            )
        }

        /**
         * Fills both sides of one stop, departure fields first and arrival fields second, using
         * the same approxDelay for both. The additional-stop flag is written twice from the same
         * value, and no indoor start or target is set here.
         */
        fun createCombinedStop(
             common: HCICommon,
            hciStop: HCIJourneyStop,
            approxDelay: Boolean,
        ): StopData {
            // Same precondition as the single-sided factories: the location index must resolve to
            // a location.
            val hciLocation = HciConverters.getOrNull(common.getLocL(), hciStop.getLocX()) as HCILocation
            val dPlannedPlatform: Platform?
            dPlannedPlatform = PlatformMapper.toPlatform(
                hciStop.getDPltfS()
            )

            val dRealPlatform: Platform?

            dRealPlatform = PlatformMapper.toPlatform(
                hciStop.getDPltfR()
            )

            val dPlannedTime = if (hciStop.getDTimeS() != null) HciConverters.parseTime(
                hciStop.getDTimeS()
            ) else -1

            val dRtTime = if (hciStop.getDTimeR() != null) HciConverters.parseTime(
                hciStop.getDTimeR()
            ) else -1

            val dCanceled = hciStop.getDCncl()
            val stopData = StopData(common, hciLocation)
            stopData.departureApproxDelay = approxDelay
            stopData.departurePlatformChange = hciStop.getDPlatfCh()
            stopData.departurePlatform =
                if ((stopData.departurePlatformChange || dPlannedPlatform == null)) dRealPlatform else dPlannedPlatform
            stopData.rtDepartureTime = dRtTime
            stopData.departureTime = dPlannedTime
            stopData.departureCanceled = dCanceled
            stopData.additionalStop = hciStop.getIsAdd()
            stopData.departureDelayColor = HciConverters.getDelayColor(common, hciStop.getDIconRX())
            stopData.departureHideTime = hciStop.getDHide()
            // The arrival side is resolved the same way as the departure side above, including the
            // -1 for absent times and the platform choice.
            val aPlannedPlatform: Platform?
            aPlannedPlatform = PlatformMapper.toPlatform(
                    hciStop.getAPltfS()
            )

            val aRealPlatform: Platform?

            aRealPlatform = PlatformMapper.toPlatform(
                    hciStop.getAPltfR()
            )

            val aPlannedTime = if (hciStop.getATimeS() != null) HciConverters.parseTime(
                hciStop.getATimeS()
            ) else -1

            val aRtTime = if (hciStop.getATimeR() != null) HciConverters.parseTime(
                hciStop.getATimeR()
            ) else -1

            val aCanceled = hciStop.getACncl()

            stopData.arrivalApproxDelay = approxDelay
            stopData.arrivalPlatformChange = hciStop.getAPlatfCh()
            stopData.arrivalPlatform = if ((stopData.arrivalPlatformChange || aPlannedPlatform == null)) aRealPlatform else aPlannedPlatform
            stopData.rtArrivalTime = aRtTime
            stopData.arrivalTime = aPlannedTime
            stopData.arrivalCanceled = aCanceled
            stopData.additionalStop = hciStop.getIsAdd()
            stopData.arrivalDelayColor = HciConverters.getDelayColor(common, hciStop.getAIconRX())
            stopData.arrivalHideTime = hciStop.getAHide()

            // Applies the same type-A remark filtering as the single-sided factories, so each stop
            // gets its location's attributes exactly once.
            val match = hciLocation.getRRefL().iterator()

            while (match.hasNext()) {
                val remarkIndex = (match.next() as Int).toInt()
                val dDepRemark = common.getRemL().get(remarkIndex) as HCIRemark
                if (dDepRemark.getType() == HCIRemarkType.A) {
                    stopData.attributeList.addValue(
                        RemarkAttribute(
                            dDepRemark.getPrio(),
                            dDepRemark.getCode(),
                            dDepRemark.getTxtN()
                        )
                    )
                }
            }

            applyStopMessages(stopData, hciStop, common)
            // Both offsets fall back to 0 independently when the response omits them.
            stopData.departureTimeZoneOffset =
                (if (hciStop.getDTZOffset() != null) hciStop.getDTZOffset()!!
                    .toInt() else 0)
            stopData.arrivalTimeZoneOffset =
                (if (hciStop.getATZOffset() != null) hciStop.getATZOffset()!!
                    .toInt() else 0)
            return stopData
        }
    }
}
