package talnolor

import de.talnolor.data.PushEvent

class InsertPushEvent(__db: en2) : a90(__db) {
    override fun b(): String {
        // nullif stores an id of 0 as NULL. An existing row with a conflicting key is replaced.
        return "INSERT OR REPLACE INTO `push_event` (`aboId`,`received`,`message`,`id`,`timestamp`) VALUES (?,?,?,nullif(?, 0),?)"
    }

    override fun d(statement: o53, item: Any?) {
        val entity = item as PushEvent
        if (entity.aboId == null) {
            statement.Q(1)
        } else {
            statement.j(1, entity.aboId)
        }
        val _tmp: Long? = PushConverters.myCalendarToTimestamp(entity.received)
        if (_tmp == null) {
            statement.Q(2)
        } else {
            statement.u(2, _tmp)
        }
        if (entity.message == null) {
            statement.Q(3)
        } else {
            statement.j(3, entity.message)
        }
        // Always bound; a zero here becomes NULL through nullif in the SQL.
        statement.u(4, entity.id.toLong())
        val _tmp_1: Long? = PushConverters.myCalendarToTimestamp(entity.timestamp)
        if (_tmp_1 == null) {
            statement.Q(5)
        } else {
            statement.u(5, _tmp_1)
        }
    }
}
