/*
 * Binds a ConnectionPushAbo to the 17 placeholders of an INSERT OR REPLACE into connection_abo, so
 * Room can write a subscription row and replace any row that conflicts on a unique key. Complex
 * fields go through PushConverters or EnumListConverters to strings or timestamps, and a null
 * result is written as SQL NULL.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement

import de.talnolor.data.ConnectionPushAbo

/**
 * The item is typed Any?, but bind casts it, so null or any type other than ConnectionPushAbo
 * fails at the cast.
 */
class ConnectionAboInsertAdapter(__db: RoomDatabase) : EntityInsertionAdapter<Any?>(__db) {
    override fun createQuery(): String {
        // The placeholder order fixes the indices used in bind: connection is 1, id is 3 and
        // notifyInitialDelay is 17. Adding a column means renumbering both places.
        return "INSERT OR REPLACE INTO `connection_abo` (`connection`,`reqParams`,`id`,`checksum`,`checksumAnyDay`,`isNavigationAbo`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement, item: Any?) {
        val entity = item as ConnectionPushAbo
        // A null converter result is bound as NULL rather than passed to bindString.
        val _tmp: String? = PushConverters.connectionToString(entity.connection)
        if (_tmp == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, _tmp)
        }
        val _tmp_1: String? = PushConverters.connectionRequestParamsToString(entity.reqParams)
        if (_tmp_1 == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, _tmp_1)
        }
        if (entity.id == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.id)
        }
        if (entity.checksum == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, entity.checksum!!)
        }
        if (entity.checksumAnyDay == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, entity.checksumAnyDay!!)
        }
        // Booleans are stored as integers: true becomes 1 and false becomes 0.
        val _tmp_2: kotlin.Int = if (entity.isNavigationAbo) 1 else 0
        statement.bindLong(6, _tmp_2.toLong())
        val _tmp_3: String? = EnumListConverters.statusToString(entity.status)
        if (_tmp_3 == null) {
            statement.bindNull(7)
        } else {
            statement.bindString(7, _tmp_3)
        }
        val _tmp_4: String? = EnumListConverters.weekdaysToString(entity.selectedWeekdays)
        if (_tmp_4 == null) {
            statement.bindNull(8)
        } else {
            statement.bindString(8, _tmp_4)
        }
        if (entity.partDescription == null) {
            statement.bindNull(9)
        } else {
            statement.bindString(9, entity.partDescription!!)
        }
        val _tmp_5: String? = EnumListConverters.stringListToString(entity.monitorFlags)
        if (_tmp_5 == null) {
            statement.bindNull(10)
        } else {
            statement.bindString(10, _tmp_5)
        }
        // endDate and pauseLimit are stored as numeric timestamps from myCalendarToTimestamp. A
        // null result leaves the column NULL.
        val _tmp_6: Long? = PushConverters.myCalendarToTimestamp(entity.endDate)
        if (_tmp_6 == null) {
            statement.bindNull(11)
        } else {
            statement.bindLong(11, _tmp_6)
        }
        val _tmp_7: String? = EnumListConverters.stringListToString(entity.subscribedChannelIds)
        if (_tmp_7 == null) {
            statement.bindNull(12)
        } else {
            statement.bindString(12, _tmp_7)
        }
        val _tmp_8: kotlin.Int = if (entity.noSound) 1 else 0
        statement.bindLong(13, _tmp_8.toLong())
        val _tmp_9: Long? = PushConverters.myCalendarToTimestamp(entity.pauseLimit)
        if (_tmp_9 == null) {
            statement.bindNull(14)
        } else {
            statement.bindLong(14, _tmp_9)
        }
        // These three Int settings are non-null and are widened to Long, so a lead time of 15
        // binds 15.
        statement.bindLong(15, entity.notifyDepartureWithoutRTMin.toLong())
        statement.bindLong(16, entity.notifyLeadTime.toLong())
        statement.bindLong(17, entity.notifyInitialDelay.toLong())
    }
}
