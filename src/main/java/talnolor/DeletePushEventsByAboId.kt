/*
 * Deletes every push_event row whose aboId equals the bound value. A NULL argument matches
 * nothing.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeletePushEventsByAboId(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "DELETE FROM push_event WHERE aboId = ?"
    }
}
