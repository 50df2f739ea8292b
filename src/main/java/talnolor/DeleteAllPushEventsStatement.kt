/*
 * Sets subscribedChannelIds on every connection_abo row to the single bound value.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteAllPushEventsStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "UPDATE connection_abo SET subscribedChannelIds = ?"
    }
}
