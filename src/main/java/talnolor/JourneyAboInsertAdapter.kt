/*
 * Binds a RegionPushAbo to the 14 placeholders of an INSERT OR REPLACE into region_abo. Converter
 * results and nullable fields that are null are written as SQL NULL, so the column order in the
 * query must match the bind indices.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement

import de.talnolor.data.RegionPushAbo

/**
 * The item is typed Any?, but bind casts it to RegionPushAbo, so null or any other type fails at
 * the cast.
 */
class JourneyAboInsertAdapter(__db: RoomDatabase) : EntityInsertionAdapter<Any?>(__db) {
    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `region_abo` (`regionId`,`id`,`regionName`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement, item: Any?) {
        val entity = item as RegionPushAbo
        // regionId is a non-null Int widened to Long at index 1, so even a region id of 0 is bound
        // as 0, not NULL.
        statement.bindLong(1, entity.regionId.toLong())
        if (entity.id == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, entity.id)
        }
        // regionName at index 3 is bound as NULL when absent.
        if (entity.regionName == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.regionName!!)
        }
        val _tmp: String? = EnumListConverters.statusToString(entity.status)
        if (_tmp == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, _tmp)
        }
        val _tmp_1: String? = EnumListConverters.weekdaysToString(entity.selectedWeekdays)
        if (_tmp_1 == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, _tmp_1)
        }
        if (entity.partDescription == null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, entity.partDescription!!)
        }
        val _tmp_2: String? = EnumListConverters.stringListToString(entity.monitorFlags)
        if (_tmp_2 == null) {
            statement.bindNull(7)
        } else {
            statement.bindString(7, _tmp_2)
        }
        val _tmp_3: Long? = PushConverters.myCalendarToTimestamp(entity.endDate)
        if (_tmp_3 == null) {
            statement.bindNull(8)
        } else {
            statement.bindLong(8, _tmp_3)
        }
        val _tmp_4: String? = EnumListConverters.stringListToString(entity.subscribedChannelIds)
        if (_tmp_4 == null) {
            statement.bindNull(9)
        } else {
            statement.bindString(9, _tmp_4)
        }
        // noSound is stored as 1 for true and 0 for false.
        val _tmp_5: kotlin.Int = if (entity.noSound) 1 else 0
        statement.bindLong(10, _tmp_5.toLong())
        // pauseLimit and endDate are stored as numeric timestamps, or NULL when the converter
        // returns null.
        val _tmp_6: Long? = PushConverters.myCalendarToTimestamp(entity.pauseLimit)
        if (_tmp_6 == null) {
            statement.bindNull(11)
        } else {
            statement.bindLong(11, _tmp_6)
        }
        // The last three indices, 12 to 14, take the non-null Int notification settings widened to
        // Long.
        statement.bindLong(12, entity.notifyDepartureWithoutRTMin.toLong())
        statement.bindLong(13, entity.notifyLeadTime.toLong())
        statement.bindLong(14, entity.notifyInitialDelay.toLong())
    }
}
