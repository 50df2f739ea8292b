/*
 * Provides the Room database for RSS channels, items and events as one shared instance per
 * process. getDatabase registers a creation callback and two schema migrations before building, so
 * all three are in place for the first open. On a fresh database, the callback reads the legacy
 * rsschannels table through RssDatabaseHelper and copies each row into the channel table.
 * Migration 1→2 rewrites item ids to include their channel. Migration 2→3 shifts every stored date
 * by a fixed offset.
 */
package de.talnolor.data.rss

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import talnolor.TalnolorDateTime
import talnolor.RssDao
import talnolor.RssDatabaseHelper

internal abstract class RssDatabase : RoomDatabase() {
    abstract fun rssDao(): RssDao

    /**
     * Copies the channels of the legacy rsschannels table into the channel table
     */
    private class RssChannelCopier(private val context: Context) : RoomDatabase.Callback() {
        /**
         * Room calls this only when it creates the database file, not when it upgrades one.
         * runCatching absorbs any failure, such as a missing legacy table, so creation continues
         * with whatever rows were copied before the error.
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
            runCatching {
                val helper = RssDatabaseHelper(context.applicationContext)
                try {
                    var cursor = helper
                        .readableDatabase.rawQuery(
                            "SELECT id, name, url, pubdate, list_position, subscribable, " +
                                    "automatic_display, autoSubscribed, hasSubscribed , pushId, description " +
                                    "FROM rsschannels", null
                        )

                    cursor.use {
                        // One ContentValues is reused for every row and cleared first, so no value
                        // from the previous row carries over.
                        val contentValues = ContentValues()
                        while (it.moveToNext()) {
                            contentValues.clear()
                            contentValues.put("id", it.getString(0))
                            contentValues.put("name", it.getString(1))
                            contentValues.put("url", it.getString(2))
                            contentValues.put("publishDate", it.getLong(3))
                            contentValues.put("listPosition", it.getInt(4))
                            // Legacy integer flags become Booleans, with any nonzero value
                            // counting as true; for example, 2 becomes true and 0 becomes false.
                            contentValues.put("subscribable", it.getInt(5) != 0)
                            contentValues.put("automaticDisplay", it.getInt(6) != 0)
                            contentValues.put("autoSubscribed", it.getInt(7) != 0)
                            contentValues.put("hasSubscribed", it.getInt(8) != 0)
                            contentValues.put("pushId", it.getString(9))
                            contentValues.put("description", it.getString(10))
                            val insertingContent = contentValues.toString()
                            // CONFLICT_REPLACE means a later legacy row with the same id
                            // overwrites the earlier one instead of aborting the copy.
                            db.insert("channel", SQLiteDatabase.CONFLICT_REPLACE, contentValues)
                        }
                    }
                } finally {
                    // Closes the legacy helper even when the query or the copy throws.
                    helper.close()
                }
            }
        }
    }

    companion object {
        @Volatile
        var INSTANCE: RssDatabase? = null

        private val migration1To2 = Migration1To2()
        private val migration2To3 = Migration2To3()

        fun getDatabase(context: Context): RssDatabase {
            val copier = RssChannelCopier(context)
            // Double-checked locking: the re-check inside synchronized stops two threads that both
            // saw null from each building a database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                val dbName = "haf-rss-database"
                val instance = Room
                    .databaseBuilder(context.applicationContext, RssDatabase::class.java, dbName)
                    .addCallback(copier)
                    .addMigrations(migration1To2)
                    .addMigrations(migration2To3)
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }

    /**
     * Deletes items with an empty id and increases the uniqueness of the remaining ids
     * by concatenating the channelId with the default id
     */
    private class Migration1To2 : Migration(1, 2) {

        override fun migrate(database: SupportSQLiteDatabase) {
            runCatching {
                // Empty ids are removed first; otherwise the update would give them ids made only
                // of ':' plus the channelId.
                database.execSQL("DELETE FROM item WHERE id = ''")
                // For example, id "42" in channel "a" becomes "42:a", so equal ids in different
                // channels no longer collide.
                database.execSQL("UPDATE item SET id = id || ':' || channelId")
            }
        }
    }

    /**
     * Subtracts the offset of [TalnolorDateTime] at epoch from all stored dates
     */
    private class Migration2To3 : Migration(2, 3) {
        /**
         * Offset in milliseconds that TalnolorDateTime reports at epoch zero; it is computed once per
         * migration instance.
         */
        val timeOffset: Int

        init {
            val epoch = TalnolorDateTime(0)
            val millis = epoch.toEpochMillis()
            // Runs when the migration is constructed in the companion object, before any migrate
            // call.
            timeOffset = epoch.getOffsetMillis(millis)
        }

        override fun migrate(database: SupportSQLiteDatabase) {
            // If any statement throws, the remaining ones are skipped and the exception is not
            // propagated. NULL dates stay NULL, because NULL minus a number is NULL in SQL.
            runCatching {
                database.execSQL(
                    "UPDATE event SET receivedDate = receivedDate - $timeOffset," +
                            " relevantDate = relevantDate - $timeOffset," +
                            " visitDate = visitDate - $timeOffset"
                )
                database.execSQL("UPDATE channel SET publishDate = publishDate - $timeOffset")
                database.execSQL(
                    "UPDATE item SET publishDate = publishDate - $timeOffset," +
                            " readDate = readDate - $timeOffset"
                )
            }
        }
    }
}
