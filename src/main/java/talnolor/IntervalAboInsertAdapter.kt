/*
 * Binds an IntervalPushAbo to the 13 placeholders of an INSERT OR REPLACE into interval_abo. The
 * row has the connection row's settings without connection, the checksums and isNavigationAbo, so
 * the indices shift: reqParams is 1, id is 2 and notifyInitialDelay is 13.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement

import de.talnolor.data.IntervalPushAbo

class IntervalAboInsertAdapter(__db: RoomDatabase) : EntityInsertionAdapter<Any?>(__db) {
    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `interval_abo` (`reqParams`,`id`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    /**
     * The cast fails for null or for any item that is not an IntervalPushAbo.
     */
    override fun bind(statement: SupportSQLiteStatement, item: Any?) {
        val entity = item as IntervalPushAbo
        // Each converter may return null, and that is bound as SQL NULL instead of being passed to
        // bindString.
        val _tmp: String? = PushConverters.connectionRequestParamsToString(entity.reqParams)
        if (_tmp == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, _tmp)
        }
        if (entity.id == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, entity.id)
        }
        val _tmp_1: String? = EnumListConverters.statusToString(entity.status)
        if (_tmp_1 == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, _tmp_1)
        }
        val _tmp_2: String? = EnumListConverters.weekdaysToString(entity.selectedWeekdays)
        if (_tmp_2 == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, _tmp_2)
        }
        if (entity.partDescription == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, entity.partDescription!!)
        }
        val _tmp_3: String? = EnumListConverters.stringListToString(entity.monitorFlags)
        if (_tmp_3 == null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, _tmp_3)
        }
        val _tmp_4: Long? = PushConverters.myCalendarToTimestamp(entity.endDate)
        if (_tmp_4 == null) {
            statement.bindNull(7)
        } else {
            statement.bindLong(7, _tmp_4)
        }
        val _tmp_5: String? = EnumListConverters.stringListToString(entity.subscribedChannelIds)
        if (_tmp_5 == null) {
            statement.bindNull(8)
        } else {
            statement.bindString(8, _tmp_5)
        }
        // noSound is stored as 1 for true and 0 for false.
        val _tmp_6: kotlin.Int = if (entity.noSound) 1 else 0
        statement.bindLong(9, _tmp_6.toLong())
        // pauseLimit, like endDate, is stored as a numeric timestamp, or NULL when the converter
        // returns null.
        val _tmp_7: Long? = PushConverters.myCalendarToTimestamp(entity.pauseLimit)
        if (_tmp_7 == null) {
            statement.bindNull(10)
        } else {
            statement.bindLong(10, _tmp_7)
        }
        // The three Int notification settings are non-null and are widened to Long before binding.
        statement.bindLong(11, entity.notifyDepartureWithoutRTMin.toLong())
        statement.bindLong(12, entity.notifyLeadTime.toLong())
        statement.bindLong(13, entity.notifyInitialDelay.toLong())
    }
}
