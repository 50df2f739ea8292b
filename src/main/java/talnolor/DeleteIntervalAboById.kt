/*
 * Deletes the interval_abo row whose id equals the bound value. A NULL argument matches nothing.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteIntervalAboById(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "DELETE FROM interval_abo WHERE id = ?"
    }
}
