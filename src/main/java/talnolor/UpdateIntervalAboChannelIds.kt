/*
 * Sets subscribedChannelIds on every interval_abo row to the single bound value.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateIntervalAboChannelIds(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "UPDATE interval_abo SET subscribedChannelIds = ?"
    }
}
