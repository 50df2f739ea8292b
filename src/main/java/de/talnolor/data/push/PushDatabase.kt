package de.talnolor.data.push

import android.content.Context
import androidx.room.RoomDatabase as AppDatabase
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.room.Room
import talnolor.DatabaseMigrations
import talnolor.PushAboMigration
import talnolor.PushAboRepository

abstract class PushDatabase : AppDatabase() {
    abstract fun pushDao(): PushAboRepository

    companion object {
        @Volatile
        private var instance: PushDatabase? = null

        fun getInstance(context: Context): PushDatabase {
            // Double-checked locking: the volatile read skips the lock once built, and the
            // recheck inside the lock keeps a caller that was blocked here from building a copy.
            return instance ?: synchronized(this) {
                instance?.let { return it }
                // The application context keeps the singleton from holding an activity alive.
                val builder = Room.databaseBuilder(
                    context.applicationContext,
                    PushDatabase::class.java, "haf-push-database"
                )
                builder.addCallback(
                    PushAboMigration()
                )
                builder.addMigrations(DatabaseMigrations.SHIFT_DATES_MIGRATION)
                builder.setQueryExecutor(ArchTaskExecutor.getIOThreadExecutor())
                builder.build().also { instance = it }
            }
        }
    }
}
