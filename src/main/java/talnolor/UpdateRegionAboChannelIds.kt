/*
 * Sets subscribedChannelIds on every region_abo row to the single bound value.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateRegionAboChannelIds(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "UPDATE region_abo SET subscribedChannelIds = ?"
    }
}
