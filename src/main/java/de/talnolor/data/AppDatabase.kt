package de.talnolor.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import talnolor.ShortcutCandidateDao

/**
 * The app's Room database; holds the shortcut candidates (table ShortcutCandidate, see
 * ShortcutCandidateDaoImpl).
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun shortcutCandidateDao(): ShortcutCandidateDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase {
            // Double-checked locking as in PushDatabase: one instance per process.
            return instance ?: synchronized(this) {
                instance?.let { return it }
                Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "haf-app-database")
                    .build()
                    .also { instance = it }
            }
        }
    }
}
