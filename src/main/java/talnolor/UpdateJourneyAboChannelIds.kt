/*
 * Sets subscribedChannelIds on every journey_abo row to the single bound value.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateJourneyAboChannelIds(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "UPDATE journey_abo SET subscribedChannelIds = ?"
    }
}
