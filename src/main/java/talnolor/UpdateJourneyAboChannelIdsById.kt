/*
 * Sets subscribedChannelIds on the journey_abo row whose id IS the second argument. The first
 * argument is the new value.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateJourneyAboChannelIdsById(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "UPDATE journey_abo SET subscribedChannelIds = ? WHERE id is ?"
    }
}
