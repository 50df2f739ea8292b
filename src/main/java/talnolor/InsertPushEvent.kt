/*
 * Binds a PushEvent to an INSERT OR REPLACE into push_event. The timestamps are converted to
 * numbers, and null fields are written as SQL NULL.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement

import de.talnolor.data.PushEvent

class InsertPushEvent(__db: RoomDatabase) : EntityInsertionAdapter<Any?>(__db) {
    override fun createQuery(): String {
        // nullif turns a bound id of 0 into NULL, so an event with id 0 is not stored under 0. Any
        // other id, such as 42, is written as is and can replace a row with that key.
        return "INSERT OR REPLACE INTO `push_event` (`aboId`,`received`,`message`,`id`,`timestamp`) VALUES (?,?,?,nullif(?, 0),?)"
    }

    override fun bind(statement: SupportSQLiteStatement, item: Any?) {
        val entity = item as PushEvent
        if (entity.aboId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, entity.aboId)
        }
        // received and timestamp become numeric values through myCalendarToTimestamp. A null
        // result binds NULL.
        val _tmp: Long? = PushConverters.myCalendarToTimestamp(entity.received)
        if (_tmp == null) {
            statement.bindNull(2)
        } else {
            statement.bindLong(2, _tmp)
        }
        if (entity.message == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.message)
        }
        // The id is never null. It is widened to Long and passed to nullif above.
        statement.bindLong(4, entity.id.toLong())
        val _tmp_1: Long? = PushConverters.myCalendarToTimestamp(entity.timestamp)
        if (_tmp_1 == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, _tmp_1)
        }
    }
}
