/*
 * Sets subscribedChannelIds on the interval_abo row whose id IS the second argument. The first
 * argument is the new value.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateIntervalAboChannelIdsById(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "UPDATE interval_abo SET subscribedChannelIds = ? WHERE id is ?"
    }
}
