/*
 * Presents one stop of a journey from an HCI response through the Stop interface, either as its
 * departure side or as its arrival side, chosen by isDeparture. The constructor resolves the
 * stop's location through the shared common lists and gathers messages in a fixed order: location
 * messages, then the journey's HIM messages, then the journey's own messages. getMessage and
 * messageCount read that list. Arrival properties give values only when isDeparture is false and
 * departure properties only when it is true; otherwise they return -1, null, 0 or false.
 */
package talnolor

import de.talnolor.data.JourneyPropertyList
import de.talnolor.data.Location
import de.talnolor.data.Platform
import de.talnolor.data.Stop
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIHimMessage
import de.talnolor.hci.model.HCIJourney
import de.talnolor.hci.model.HCIJourneyStop
import de.talnolor.hci.model.HCILocation
import de.talnolor.hci.model.HCIProduct
import de.talnolor.hci.model.HCIRemark
import de.talnolor.hci.model.HCIRemarkType

class StopInfo(
    private val common: HCICommon,
    private val journey: HCIJourney,
    private val isDeparture: Boolean
) : Stop {
    private val journeyStop: HCIJourneyStop
    private val stopLocation: Location
    private val messages: ArrayList<Message>

    init {
        // A journey without stbStop cannot be mapped, so construction fails with an
        // AssertionError.
        journeyStop = journey.stbStop ?: throw AssertionError("stbStop == null")
        TalnolorLocationMapper
        stopLocation =
            TalnolorLocationMapper.toLocation(common, HciConverters.getOrNull(common.locL, journeyStop.locX) as HCILocation)
        messages = ArrayList<Message>()
        HciConverters.addMessages(
            messages,
            (HciConverters.getOrNull(common.locL, journeyStop.locX) as HCILocation).msgL,
            common,
            false,
            stopLocation.name
        )
        // Each himX indexes common.himL, and the product name found through prodX is attached to
        // every HIM message.
        for (msg in journey.himL) {
            val message = common.himL.get(msg.himX) as HCIHimMessage
            messages.add(
                HciConverters.toHimMessage(
                    message,
                    common,
                    (HciConverters.getOrNull(common.prodL, journey.prodX) as HCIProduct).name
                )
            )
        }
        HciConverters.appendMessages(
            messages,
            journey.msgL,
            common,
            false,
            (HciConverters.getOrNull(common.prodL, journey.prodX) as HCIProduct).name
        )
    }

    override val arrivalDelayColor: Int get() {
        // Unlike the platform and time properties, the delay colour is returned whichever side
        // isDeparture selects.
        return if (journey.stbStop != null) HciConverters.getDelayColor(
            common,
            journey.stbStop.aIconRX
        ) else 0
    }

    override val arrivalPlatform: Platform? get() {
        // aPltfR is used when non-null, else aPltfS.
        return if (isDeparture) null else PlatformMapper.toPlatform(if (journeyStop.aPltfR != null) journeyStop.aPltfR else journeyStop.aPltfS)
    }

    override val arrivalTime: Int get() {
        // Times are -1 when they do not apply or are missing, so a departure-side StopInfo always
        // reports arrivalTime -1.
        return if (isDeparture || journeyStop.aTimeS == null) -1 else HciConverters.parseTime(journeyStop.aTimeS)
    }

    override val arrivalTimeZoneOffset: Int get() {
        // An offset of 0 is also returned when no offset is present.
        return if (!isDeparture && journeyStop.getATZOffset() != null) journeyStop.getATZOffset() else 0
    }

    override val attributes: JourneyPropertyList<JourneyAttribute> get() {
        // Built anew on every read. Only remarks of type A referenced by the stop's location
        // become attributes, carrying their priority, code and text.
        val ret = JourneyProperties<JourneyAttribute>()
        val locRef: HCILocation = HciConverters.getOrNull(common.locL, journeyStop.locX) as HCILocation
        for (index in locRef.rRefL) {
            val remark: HCIRemark = common.remL.get(index) as HCIRemark
            if (remark.type == HCIRemarkType.A) {
                ret.addValue(RemarkAttribute(remark.prio, remark.code, remark.txtN))
            }
        }
        return ret
    }

    override val departureDelayColor: Int get() {
        return if (journey.stbStop != null) HciConverters.getDelayColor(
            common,
            journey.stbStop.dIconRX
        ) else 0
    }

    override val departurePlatform: Platform? get() {
        return if (isDeparture) PlatformMapper.toPlatform(if (journeyStop.dPltfR != null) journeyStop.dPltfR else journeyStop.dPltfS) else null
    }

    override val departureTime: Int get() {
        return if (!isDeparture || journeyStop.dTimeS == null) -1 else HciConverters.parseTime(journeyStop.dTimeS)
    }

    override val departureTimeZoneOffset: Int get() {
        return if (isDeparture && journeyStop.getDTZOffset() != null) journeyStop.getDTZOffset() else 0
    }

    override val indoorStart: Location? get() {
        return null
    }

    override val indoorTarget: Location? get() {
        return null
    }

    override val location: Location get() {
        return stopLocation
    }

    override fun getMessage(i: Int): Message {
        return messages.get(i)
    }

    override val messageCount: Int get() {
        return messages.size
    }

    override val rtArrivalTime: Int get() {
        // The same -1 rule applies to the real-time times, which read aTimeR and dTimeR instead of
        // the scheduled fields.
        return if (isDeparture || journeyStop.aTimeR == null) -1 else HciConverters.parseTime(journeyStop.aTimeR)
    }

    override val rtDepartureTime: Int get() {
        return if (!isDeparture || journeyStop.dTimeR == null) -1 else HciConverters.parseTime(journeyStop.dTimeR)
    }

    override fun hasArrivalApproxDelay(): Boolean {
        // Both approximate-delay flags come from the journey and ignore isDeparture.
        return journey.approxDelay
    }

    override fun hasArrivalPlatformChange(): Boolean {
        return !isDeparture && journeyStop.aPlatfCh
    }

    override fun hasDepartureApproxDelay(): Boolean {
        return journey.approxDelay
    }

    override fun hasDeparturePlatformChange(): Boolean {
        return isDeparture && journeyStop.dPlatfCh
    }

    override val isAdditionalStop: Boolean get() {
        // Taken from the stop regardless of side.
        return journeyStop.isAdd
    }

    override val isArrivalCanceled: Boolean get() {
        // Cancelled when aOutR is explicitly false or aCncl is set; a null aOutR on its own does
        // not cancel.
        return !isDeparture && (journeyStop.aOutR != null && !journeyStop.aOutR || journeyStop.aCncl)
    }

    override val isArrivalHideTime: Boolean get() {
        return false
    }

    override val isDepartureCanceled: Boolean get() {
        // Mirrors the arrival rule: dInR explicitly false or dCncl set cancels, but only on the
        // departure side.
        return isDeparture && (journeyStop.dInR != null && !journeyStop.dInR || journeyStop.dCncl)
    }

    override val isDepartureHideTime: Boolean get() {
        return false
    }
}
