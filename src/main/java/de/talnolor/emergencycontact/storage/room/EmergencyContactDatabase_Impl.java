/*
 * Implements the emergency-contact Room database. createOpenHelper builds the schema callbacks: it
 * creates the single emergency_contact table and checks an existing file against the expected
 * columns. It then hands Room's open helper to the configured SQLite factory. clearAllTables
 * empties that table. createInvalidationTracker watches the same table for changes.
 * getEmergencyContactDao lazily creates one DAO per database and shares it across threads.
 */
package de.talnolor.emergencycontact.storage.room;

import android.content.Context;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.DatabaseConfiguration;
import talnolor.DrawableBitmapCache;
import talnolor.EmergencyContactDao;
import talnolor.EmergencyContactDaoImpl;
import androidx.room.InvalidationTracker;
import androidx.room.migration.Migration;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EmergencyContactDatabase_Impl extends EmergencyContactDatabase {
    // Filled once by getEmergencyContactDao; volatile so a thread taking the unlocked fast path
    // sees a fully built DAO.
    public volatile EmergencyContactDaoImpl _emergencyContactDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1, and getAutoMigrations returns no migrations, so a version bump needs a
        // migration added there.
        final RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL, and uid is AUTOINCREMENT, so SQLite assigns ids to
                // inserted rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `emergency_contact` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT NOT NULL, `name` TEXT NOT NULL, `bitmap_storage_id` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored hash equals the first hash passed to RoomOpenHelper below; Room
                // compares the two when it opens an existing file.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a51ff89a282afc6866ec02b9bb012dec')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the contact table, leaving room_master_table in place.
                _db.execSQL("DROP TABLE IF EXISTS `emergency_contact`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database reference and invalidation tracker are set up before user callbacks
                // run, so those callbacks see a ready database.
                EmergencyContactDatabase_Impl.this.mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Room's DBUtil removes its FTS sync triggers before any migration step runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected shape, per column: name, type, notNull = true, primary-key position (1
                // for uid, 0 for the rest), no default, and the last argument 1. The validation
                // compares this against the actual file.
                final HashMap<String, TableInfo.Column> _columnsEmergencyContact = new HashMap<String, TableInfo.Column>(4);
                _columnsEmergencyContact.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsEmergencyContact.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 0, null, 1));
                _columnsEmergencyContact.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsEmergencyContact.put("bitmap_storage_id", new TableInfo.Column("bitmap_storage_id", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysEmergencyContact = new HashSet(0);
                final HashSet _indicesEmergencyContact = new HashSet(0);
                final TableInfo _infoEmergencyContact = new TableInfo("emergency_contact", _columnsEmergencyContact, _foreignKeysEmergencyContact, _indicesEmergencyContact);
                final TableInfo _existingEmergencyContact = TableInfo.read(db, "emergency_contact");
                // Any difference in columns, foreign keys or indices fails validation. For
                // example, a file whose phone_number column allows NULL fails, and the message
                // lists the expected and found tables.
                if (!_infoEmergencyContact.equals(_existingEmergencyContact)) {
                    return new RoomOpenHelper.ValidationResult(false, "emergency_contact(de.talnolor.emergencycontact.storage.room.EmergencyContact).\n"
                            + " Expected:\n" + _infoEmergencyContact + "\n"
                            + " Found:\n" + _existingEmergencyContact);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a51ff89a282afc6866ec02b9bb012dec", "0392ba33ea7b1bdac855aa5ee0e36eec");
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // Fails before any SQLite helper is built when the configuration lacks a context.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The two false flags leave the optional SupportSQLiteOpenHelper.Configuration settings
        // off.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, roomOpenHelper, false, false);
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Deletes every contact row in one transaction, then checkpoints and compacts the file.
        super.assertNotMainThread();
        // The delete runs in Room's transaction, so a failure rolls back and leaves the table
        // untouched.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `emergency_contact`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after endTransaction, so the deletion is written from the WAL
            // into the main file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so compaction is skipped while an
            // enclosing transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only emergency_contact is observed; there are no shadow tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "emergency_contact");
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _dependenciesMap = new HashMap<Class<?>, List<Class<?>>>();
        // Room uses this map to know that the DAO depends on the DrawableBitmapCache type
        // converter.
        _dependenciesMap.put(EmergencyContactDao.class, Arrays.<Class<?>>asList(DrawableBitmapCache.class));
        return _dependenciesMap;
    }

    @Override
    public EmergencyContactDao getEmergencyContactDao() {
        // Double-checked locking. The unlocked read returns an existing DAO cheaply, and the
        // second check under the lock keeps two racing threads from each creating an
        // EmergencyContactDaoImpl.
        if (_emergencyContactDao != null) {
            return _emergencyContactDao;
        } else {
            synchronized(this) {
                if(_emergencyContactDao == null) {
                    _emergencyContactDao = new EmergencyContactDaoImpl(this);
                }
                return _emergencyContactDao;
            }
        }
    }
}
