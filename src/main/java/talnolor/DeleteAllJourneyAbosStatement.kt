/*
 * Deletes every row of journey_abo. It takes no arguments.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteAllJourneyAbosStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "DELETE FROM journey_abo"
    }
}
