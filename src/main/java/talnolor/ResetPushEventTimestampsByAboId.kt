/*
 * Sets timestamp back to received on push_event rows whose aboId IS the bound value, so NULL
 * matches NULL.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class ResetPushEventTimestampsByAboId(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "UPDATE push_event SET timestamp = received WHERE aboId IS ?"
    }
}
