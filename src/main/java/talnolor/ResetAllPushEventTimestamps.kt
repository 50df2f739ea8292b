/*
 * Sets every push_event row's timestamp back to its own received value.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class ResetAllPushEventTimestamps(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "UPDATE push_event SET timestamp = received"
    }
}
