/*
 * Deletes every row of interval_abo. It takes no arguments.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteAllIntervalAbosStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "DELETE FROM interval_abo"
    }
}
