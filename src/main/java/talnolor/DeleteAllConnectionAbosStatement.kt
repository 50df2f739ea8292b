/*
 * Deletes every row of connection_abo. It takes no arguments.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteAllConnectionAbosStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "DELETE FROM connection_abo"
    }
}
