/*
 * A push subscription tied to one connection and its connection request. The connection's checksum
 * and category are read once when the object is built. Timetable-day and location answers come
 * from the connection's operation days and its departure and arrival. createCopy pairs the same
 * connection with a request built by `ConnectionRequest(reqParams)`, carries the navigation flag
 * over, then hands off to `copyTo`.
 */
package de.talnolor.data

import talnolor.Connection
import talnolor.ConnectionRequest
import talnolor.TalnolorDateTime
import talnolor.PushAbo
import talnolor.ReqParamsProvider
import talnolor.TimetableDay

data class ConnectionPushAbo(
    var connection: Connection,
    override var reqParams: ConnectionRequest
) : PushAbo(), ReqParamsProvider, TimetableDay {
    override var id: String = ""

    /**
     * Evaluated only at construction, so reassigning `connection` later leaves both stored values
     * unchanged.
     */
    var checksum: String? = connection.getChecksum()
    var checksumAnyDay: String? = connection.getCategory()

    override fun getAboStartDate(): TalnolorDateTime? =
         reqParams.requestTime

    var isNavigationAbo: Boolean = false

    override fun getOperationDaysText(): String? =
         connection.operationDays.text()

    override fun getSelectableWeekdaysBitfield(): String? =
         connection.operationDays.bitfield

    override val startLocationName: String?
        get() = connection.getDeparture().location.name

    override val destinationLocationName: String?
        get() = connection.getArrival().location.name

    override fun getTimetableBegin(): TalnolorDateTime? =
         connection.operationDays.startDate

    override fun getTimetableEnd(): TalnolorDateTime? =
         connection.operationDays.endDate

    override fun createCopy(): PushAbo {
        // The connection object is shared between the original and the copy, while the request
        // goes through the `ConnectionRequest` constructor.
        return ConnectionPushAbo(connection, ConnectionRequest(reqParams)).also {
            it.isNavigationAbo = isNavigationAbo
            copyTo(it)
        }
    }

    override fun hashCode(): Int {
        // Only the connection and the request feed the hash, matching the data-class equality on
        // those two constructor properties; `id` and the checksums are left out.
        return connection.hashCode() * 31 + reqParams.computeHash(0)
    }
}
