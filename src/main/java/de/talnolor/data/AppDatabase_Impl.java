/*
 * Implements the app database on Room. The shortcut-candidate DAO is made lazily, once. The open
 * helper's delegate creates, drops, opens and validates the ShortcutCandidate table, and
 * room_master_table holds the schema hash. On open, the database is kept and invalidation tracking
 * started before the registered callbacks run. Clearing, invalidation tracking and validation
 * cover only ShortcutCandidate, and the database declares no auto-migrations or type converters.
 */
package de.talnolor.data;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import talnolor.ShortcutCandidateDao;
import talnolor.ShortcutCandidateDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room implementation of {@link AppDatabase}: one table, ShortcutCandidate, with the columns
 * that ShortcutCandidateDaoImpl reads and writes (systemId is the key its INSERT OR REPLACE
 * replaces on).
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Made at most once and then reused; volatile so a thread reading it without the lock sees a
     * fully built DAO.
     */
    public volatile ShortcutCandidateDaoImpl candidateDao;

    @Override
    public final ShortcutCandidateDao shortcutCandidateDao() {
        if (candidateDao != null) {
            return candidateDao;
        }
        synchronized (this) {
            // Checked again under the lock, since another thread may have made the DAO between the
            // unlocked check and entering the block.
            if (this.candidateDao == null) {
                this.candidateDao = new ShortcutCandidateDaoImpl(this);
            }
            return this.candidateDao;
        }
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The two hash strings identify the schema; createAllTables writes the first into
        // room_master_table.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // systemId is the NOT NULL primary key, and registered and priority are NOT NULL
                // integers, so every stored candidate has them; type, key, payload and lastUsage
                // may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ShortcutCandidate` (`systemId` TEXT NOT NULL, `type` TEXT, `key` TEXT, `payload` TEXT, `registered` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `lastUsage` INTEGER, PRIMARY KEY(`systemId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id together with INSERT OR REPLACE keeps a single hash row no matter
                // how often this runs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0578a86527701af5a566606c84fb1778')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                // Only the data table goes; room_master_table is left in place.
                db.execSQL("DROP TABLE IF EXISTS `ShortcutCandidate`");
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
                // The list is null-checked, and then each callback's onCreate runs in list order.
                List callbackList = AppDatabase_Impl.this.mCallbacks;
                if (callbackList != null) {
                    for (int i = 0, size = callbackList.size(); i < size; ++i) {
                        ((RoomDatabase.Callback) callbackList.get(i)).onCreate(db);
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // The database is stored and invalidation tracking set up before any callback's
                // onOpen, so callbacks already find both in place.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List callbackList = AppDatabase_Impl.this.mCallbacks;
                if (callbackList != null) {
                    for (int i = 0, size = callbackList.size(); i < size; ++i) {
                        ((RoomDatabase.Callback) callbackList.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The expected table: each Column gives name, SQL type, NOT NULL flag and
                // primary-key position (1 for systemId, 0 for all others), with no default value.
                HashMap _columnsShortcutCandidate = new HashMap(7);
                _columnsShortcutCandidate.put("systemId", new TableInfo.Column("systemId", "TEXT", true, 1, null, 1));
                _columnsShortcutCandidate.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsShortcutCandidate.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
                _columnsShortcutCandidate.put("payload", new TableInfo.Column("payload", "TEXT", false, 0, null, 1));
                _columnsShortcutCandidate.put("registered", new TableInfo.Column("registered", "INTEGER", true, 0, null, 1));
                _columnsShortcutCandidate.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
                _columnsShortcutCandidate.put("lastUsage", new TableInfo.Column("lastUsage", "INTEGER", false, 0, null, 1));
                HashSet _foreignKeysShortcutCandidate = new HashSet(0);
                HashSet _indicesShortcutCandidate = new HashSet(0);
                TableInfo _infoShortcutCandidate = new TableInfo("ShortcutCandidate", _columnsShortcutCandidate, _foreignKeysShortcutCandidate, _indicesShortcutCandidate);
                TableInfo _existingShortcutCandidate = TableInfo.read(db, "ShortcutCandidate");
                // Any difference from the table read from the file fails validation, with both
                // layouts in the message; for example, a lastUsage column that had become NOT NULL
                // would not match.
                return !_infoShortcutCandidate.equals(_existingShortcutCandidate) ? new RoomOpenHelper.ValidationResult(false, "ShortcutCandidate(de.talnolor.shortcuts.ShortcutCandidate).\n Expected:\n" + _infoShortcutCandidate + "\n Found:\n" + _existingShortcutCandidate) : new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "0578a86527701af5a566606c84fb1778", "0578a86527701af5a566606c84fb1778");
        Context context = config.context;
        String name = config.name;
        // The two false flags keep the database out of the no-backup directory and disallow data
        // loss on recovery; the factory from the builder's config makes the helper.
        SupportSQLiteOpenHelper.Configuration configuration = new SupportSQLiteOpenHelper.Configuration(context, name, _openCallback, false, false);
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public void clearAllTables() {
        // false: no foreign keys need switching off around the delete, since the table declares
        // none.
        performClear(false, "ShortcutCandidate");
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewTables = new HashMap(0);
        // Only ShortcutCandidate is observed; the shadow-table and view maps stay empty because
        // there are no FTS tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ShortcutCandidate");
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap _typeConvertersMap = new HashMap();
        // The DAO needs no type converters, hence its empty list.
        _typeConvertersMap.put(ShortcutCandidateDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }
}
