/*
 * When the Room database is first created, push subscriptions are copied from the old "push"
 * key-value map into tables. Each listed id becomes one row in a connection, interval, journey or
 * region table, chosen by which keys exist for that id. Its stored messages become push_event
 * rows. The old store is cleared at the end in every case.
 */
package talnolor

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import de.talnolor.utils.ByteArrayTools

class PushAboMigration : RoomDatabase.Callback() {
    override fun onCreate(db: SupportSQLiteDatabase) {

        // Push abos from the old "push" map
        val rmsMap = MapStorage.getMap("push")
        try {
            // DB Insert Objects
            val values = ContentValues()
            val eventValues = ContentValues()

            // IDLIST holds comma-separated ids. Each id's data sits under keys of the form
            // "<id>.<KEY>".
            val ids = ByteArrayTools.toArray(rmsMap["IDLIST"], ",")
            var eventId = 0
            for (id in ids) {
                // values is reused for every abo, so it is cleared to keep table-specific columns
                // from one abo out of the next.
                values.clear()

                // Common Data
                values.put("id", id)
                values.put("status", rmsMap["$id.status"])
                values.put("selectedWeekdays", rmsMap["$id.SELECTEDWEEKDAYS"])
                values.put("partDescription", rmsMap["$id.PARTDESC"])
                val monitorFlags = rmsMap["$id.MONITORFLAGS"]
                // For example, "A,B" is stored as "A;B"; a missing value stays null.
                val monitorFlagsValue = (
                    if (monitorFlags != null)
                        monitorFlags.replace(",", ";")
                    else
                        null
                    )
                values.put("monitorFlags", monitorFlagsValue)
                // A missing channel list is stored as an empty string, not null.
                val channelIds = rmsMap["$id.SUBSCRIBEDCHANNELS"] ?: ""
                values.put("subscribedChannelIds", channelIds)
                // The flag is true only for an exact "1"; a missing or any other value gives
                // false.
                values.put("noSound", "1" == rmsMap["$id.NOSOUND"])
                val pause = rmsMap["$id.PAUSE"]
                // A non-numeric value throws NumberFormatException here. The outer catch then ends
                // the copy for this abo and every later one.
                val pauseLimit: Int? = pause?.toInt()
                values.put("pauseLimit", pauseLimit)
                val noRtInfo = rmsMap["$id.NO_RT_INFO_MSG"]
                // Missing minute values are stored as -1.
                val noRtInfoMinutes = if (noRtInfo != null) Integer.parseInt(noRtInfo) else -1
                values.put("notifyDepartureWithoutRTMin", noRtInfoMinutes)
                val leadTime = rmsMap["$id.LEADTIME"]
                val leadTimeMinutes = if (leadTime != null) Integer.parseInt(leadTime) else -1
                values.put("notifyLeadTime", leadTimeMinutes)
                val initialDelay = rmsMap["$id.INITIALDELAY"]
                val initialDelayMinutes = if (initialDelay != null) Integer.parseInt(initialDelay) else -1
                values.put("notifyInitialDelay", initialDelayMinutes)

                // The order of checks decides the table: CONNECTION over RP, RP over JOURNEY,
                // JOURNEY over REGION. An abo with none of these keys gets no row, but its events
                // are still copied.
                if (rmsMap["$id.CONNECTION"] != null) {
                    // Connection Abo
                    values.put("connection", rmsMap["$id.CONNECTION"])
                    values.put("reqParams", rmsMap["$id.RP"])
                    values.put("checksum", rmsMap["$id.CHECKSUM"])
                    values.put("checksumAnyDay", rmsMap["$id.CHECKSUMANYDAY"])
                    values.put("isNavigationAbo", "1" == rmsMap["$id.NAVIGATIONABO"])
                    db.insert("connection_abo", SQLiteDatabase.CONFLICT_NONE, values)
                } else if (rmsMap["$id.RP"] != null) {
                    // Interval Abo
                    values.put("reqParams", rmsMap["$id.RP"])
                    db.insert("interval_abo", SQLiteDatabase.CONFLICT_NONE, values)
                } else if (rmsMap["$id.JOURNEY"] != null) {
                    // Journey Abo
                    values.put("journey", rmsMap["$id.JOURNEY"])
                    values.put("journeyDepartureLocation", rmsMap["$id.STARTSTATION"])
                    values.put("journeyArrivalLocation", rmsMap["$id.DESTINATIONSTATION"])
                    val departureTime: Long? = rmsMap["$id.JNYSTARTTIME"]?.toLong()
                    values.put("journeyDepartureTime", departureTime)
                    val arrivalTime: Long? = rmsMap["$id.JNYDESTTIME"]?.toLong()
                    values.put("journeyArrivalTime", arrivalTime)
                    db.insert("journey_abo", SQLiteDatabase.CONFLICT_NONE, values)
                } else if (rmsMap["$id.REGION"] != null) {
                    values.put("regionId", rmsMap["$id.REGION"])
                    values.put("regionName", rmsMap["$id.REGIONNAME"])
                    db.insert("region_abo", SQLiteDatabase.CONFLICT_NONE, values)
                }

                // Push events for abo
                val countString = rmsMap["$id.COUNT"]
                // A missing COUNT means no events.
                val count = if (countString != null) Integer.parseInt(countString) else 0
                val timestampString = rmsMap["$id.TIMESTAMP"]
                // One TIMESTAMP per abo is shared by all of its events.
                val timestamp: Long? = timestampString?.toLong()
                for (i in 0 until count) {
                    eventValues.clear()
                    // eventId counts across all abos. For example, abo A with COUNT 2 and then abo
                    // B with COUNT 1 get event ids 0 and 1 for A and 2 for B.
                    val currentEventId = eventId
                    val received = rmsMap["$id.RECEIVED.$i"]
                    eventId += 1
                    eventValues.put("id", currentEventId)
                    eventValues.put("aboId", id)
                    // A missing received time is stored as null.
                    eventValues.put("received", if (received != null) received.toLong() else null)
                    eventValues.put("message", rmsMap["$id.MESSAGE.$i"])
                    eventValues.put("timestamp", timestamp)
                    db.insert("push_event", SQLiteDatabase.CONFLICT_NONE, eventValues)
                }
            }
        } catch (e: Throwable) {
            // Ignore errors
        }
        // Clearing runs even after an error, so whatever was not copied is lost from the old
        // store.
        rmsMap.store.clearAll()
    }
}
