/*
 * A push subscription to one journey. Timetable text, the weekday bitfield and begin and end dates
 * come from the first entry of the journey's operation-days list, and are null when that list is
 * empty. Location names and the start date come from separately set departure and arrival fields,
 * which are null until assigned. `copyTo` moves those fields, then defers to the superclass.
 * `createCopy` shares the same journey object.
 */
package de.talnolor.data

import talnolor.TalnolorDateTime
import talnolor.PushAbo
import talnolor.TimetableDay

 data class JourneyPushAbo(
     var journey: Journey
 ) : PushAbo(), TimetableDay {
    var journeyArrivalLocation: Location? = null
    var journeyArrivalTime: TalnolorDateTime? = null
    var journeyDepartureLocation: Location? = null
    var journeyDepartureTime: TalnolorDateTime? = null
    var journeyId: String? = null

    override var id: String = ""

    /**
     * The start date is the stored departure time, not a value taken from the journey.
     */
    override fun getAboStartDate(): TalnolorDateTime? =
         journeyDepartureTime

    override fun getOperationDaysText(): String? =
         journey.allStops.operationDays
            .takeIf { it.size() != 0 }
            ?.let {
                // Only the first operation-days entry is read, and any later entries are ignored.
                it[0].item.text()
            }

    override fun getSelectableWeekdaysBitfield(): String? =
         journey.allStops.operationDays
            .takeIf { it.size() != 0 }
            ?.let {
                it[0].item.bitfield
            }

    override val startLocationName: String?
        get() = journeyDepartureLocation?.name

    override val destinationLocationName: String?
        get() = journeyArrivalLocation?.name

    override fun getTimetableBegin(): TalnolorDateTime? =
         journey.allStops.operationDays
            .takeIf { it.size() != 0 }
            ?.let {
                it[0].item.startDate
            }

    override fun getTimetableEnd(): TalnolorDateTime? =
         journey.allStops.operationDays
            .takeIf { it.size() != 0 }
            ?.let {
                it[0].item.endDate
            }

    /**
     * The cast throws if `other` is not a `JourneyPushAbo`.
     */
    override fun copyTo(other: PushAbo) {
        (other as JourneyPushAbo).let { abo ->
            abo.journeyId = journeyId
            abo.journeyDepartureLocation = journeyDepartureLocation
            abo.journeyArrivalLocation = journeyArrivalLocation
            abo.journeyDepartureTime = journeyDepartureTime
            abo.journeyArrivalTime = journeyArrivalTime
        }
        super.copyTo(other)
    }

    override fun createCopy(): PushAbo {
        return JourneyPushAbo(journey).also {
            copyTo(it)
        }
    }

    override fun hashCode(): Int {
        // The hash comes from the journey alone, matching the data-class equality on the single
        // constructor property, so the departure and arrival fields do not affect it.
        return journey.hashCode()
    }
}
