/*
 * Sets isNavigationAbo to 0 on the connection_abo row whose id IS the bound value, so a NULL id
 * matches too.
 */
package talnolor

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class ClearConnectionAboNavigation(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "UPDATE connection_abo SET isNavigationAbo = 0 WHERE id IS ?"
    }
}
