/*
 * A push subscription over a time window held in the connection request. `requestTime` is the
 * start of the window and `period` is its length in minutes. Each setter moves one edge of the
 * window. It keeps the other edge's time of day, places that time on the moved edge's date, and
 * shifts it by a day so the window does not run backwards. It then clamps the length between the
 * given minimum and maximum. Every getter and setter except `aboDate` uses `requestTime!!` and
 * throws if the start is unset.
 */
package de.talnolor.data

import talnolor.ConnectionRequest
import talnolor.TalnolorDateTime
import talnolor.PushAbo
import talnolor.ReqParamsProvider
import java.util.Calendar

data class IntervalPushAbo(
    override var reqParams: ConnectionRequest
) : PushAbo(), ReqParamsProvider {

    override var id: String = ""

    val aboDate: TalnolorDateTime? get() = reqParams.requestTime

    val intervalBegin: TalnolorDateTime
        get() = reqParams.requestTime!!

    /**
     * End is the start plus `period` minutes.
     */
    val intervalEnd: TalnolorDateTime
        get() = TalnolorDateTime(reqParams.requestTime!!).apply {
            addMinutes(reqParams.period)
        }

    fun setIntervalBegin(begin: TalnolorDateTime, maxTrackingDuration: Int, minTrackingDuration: Int) {
        // The old end must be taken before `setRequestTime` replaces the start it is derived from.
        val oldEnd = TalnolorDateTime(reqParams.requestTime!!).apply {
            addMinutes(reqParams.period)
        }
        reqParams.setRequestTime(begin, false)
        // Moves the old end's time of day onto begin's date. Example: begin 22:00, old end 06:00.
        // The end first lands at 06:00 on the same day, which is before begin, so it rolls to
        // 06:00 the next day, giving 480 minutes.
        with(oldEnd) {
            setField(Calendar.YEAR, begin.getField(Calendar.YEAR))
            setField(Calendar.MONTH, begin.getField(Calendar.MONTH))
            setField(Calendar.DAY_OF_MONTH, begin.getField(Calendar.DAY_OF_MONTH))
            if (isBefore(begin, false)) {
                addHours(24)
            }
        }
        // The span is clamped, so a 480-minute window with a maximum of 240 becomes 240 minutes.
        reqParams.period = when {
            oldEnd.minutesBetween(begin) > maxTrackingDuration -> maxTrackingDuration
            oldEnd.minutesBetween(begin) < minTrackingDuration -> minTrackingDuration
            else -> oldEnd.minutesBetween(begin).toInt()
        }
    }

    fun setIntervalEnd(end: TalnolorDateTime, maxTrackingDuration: Int, minTrackingDuration: Int) {
        val oldBegin = TalnolorDateTime(reqParams.requestTime!!).apply {
            setField(Calendar.YEAR, end.getField(Calendar.YEAR))
            setField(Calendar.MONTH, end.getField(Calendar.MONTH))
            setField(Calendar.DAY_OF_MONTH, end.getField(Calendar.DAY_OF_MONTH))
        }
        // If the end falls before the old start's time on the same date, the start moves to the
        // previous day.
        if (end.isBefore(oldBegin, false)) {
            oldBegin.addHours(-24)
        }
        reqParams.period = when {
            end.minutesBetween(oldBegin) > maxTrackingDuration -> maxTrackingDuration
            end.minutesBetween(oldBegin) < minTrackingDuration -> minTrackingDuration
            else -> end.minutesBetween(oldBegin).toInt()
        }
        // The start is recomputed as end minus the clamped period. When clamping applies, the
        // start moves while the end stays fixed.
        reqParams.setRequestTime(TalnolorDateTime(end).apply { addMinutes(-reqParams.period) }, false)
    }

    override val destinationLocationName: String?
        get() = reqParams.target.name

    override val startLocationName: String?
        get() = reqParams.start.name

    override fun createCopy(): PushAbo {
        return IntervalPushAbo(ConnectionRequest(reqParams)).also {
            copyTo(it)
        }
    }

    override fun hashCode(): Int {
        return reqParams.computeHash(0)
    }

    fun setRequestParams(reqParams: ConnectionRequest) {
        // Changes `requestType` on the caller's request object before storing it.
        reqParams.requestType = 2
        this.reqParams = reqParams
    }

}
