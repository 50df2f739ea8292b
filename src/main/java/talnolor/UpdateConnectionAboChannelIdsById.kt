/*
 * Sets subscribedChannelIds on the connection_abo row whose id IS the second argument. The first
 * argument is the new value.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateConnectionAboChannelIdsById(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "UPDATE connection_abo SET subscribedChannelIds = ? WHERE id is ?"
    }
}
