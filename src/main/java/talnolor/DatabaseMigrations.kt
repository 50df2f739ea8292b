/*
 * Defines the Room migration from schema version 1 to 2, which subtracts one fixed offset from
 * every date column of the four subscription tables and the push_event table. The shared instance
 * is built when DatabaseMigrations is first initialized, so its offset is fixed at that moment,
 * not when migrate runs.
 */
package talnolor

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseMigrations {
    @JvmField
    val SHIFT_DATES_MIGRATION = ShiftDatesMigration()

    /**
     * offset is getOffsetMillis evaluated at TalnolorDateTime(0). It is computed once per instance
     * and subtracted from every stored date column listed below.
     */
    class ShiftDatesMigration : Migration(1, 2) {

        @JvmField
        val offset = TalnolorDateTime(0).run { getOffsetMillis(toEpochMillis()) }

        override fun migrate(database: SupportSQLiteDatabase) {
            // Any Throwable ends the sequence silently: UPDATEs after the failing one are skipped
            // and migrate still returns normally.
            try {
                database.execSQL("UPDATE connection_abo SET endDate = endDate - $offset, pauseLimit = pauseLimit - $offset")
                database.execSQL("UPDATE interval_abo SET endDate = endDate - $offset, pauseLimit = pauseLimit - $offset")
                database.execSQL("UPDATE journey_abo SET endDate = endDate - $offset, pauseLimit = pauseLimit - $offset, journeyDepartureTime = journeyDepartureTime - $offset, journeyArrivalTime = journeyArrivalTime - $offset")
                database.execSQL("UPDATE region_abo SET endDate = endDate - $offset, pauseLimit = pauseLimit - $offset")
                database.execSQL("UPDATE push_event SET received = received - $offset, timestamp = timestamp - $offset")
            } catch (t: Throwable) {}
        }
    }

}
