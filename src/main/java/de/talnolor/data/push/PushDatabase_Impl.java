/*
 * Implements the push database on Room. It creates a version-2 SQLite schema of four *_abo tables
 * and one push_event table, checks an existing file against that same layout, and lazily hands out
 * one DAO per instance. RoomOpenHelper drives the lifecycle through the delegate: creating,
 * dropping and validating tables, then running the create and open hooks. The open hook stores the
 * handle and starts invalidation tracking before app callbacks run. The table list repeats in
 * creation, dropping, validation, clearing and tracking, so a schema change must touch all of them
 * and the identity hash.
 */
package de.talnolor.data.push;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.DatabaseConfiguration;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.RoomOpenHelper;
import talnolor.PushAboDaoImpl;
import talnolor.PushAboRepository;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Exposes a single DAO, PushAboRepository, backed by PushAboDaoImpl; the other overrides describe
 * the schema and its upkeep to Room.
 */
public final class PushDatabase_Impl extends PushDatabase {
    /**
     * Cached DAO; volatile so a value written under the lock in pushDao is seen by threads reading
     * it on the unlocked fast path.
     */
    public volatile PushAboDaoImpl aboDao;

    /**
     * Double-checked lazy creation: returns the cached DAO without locking when it is set,
     * otherwise builds it under the instance lock, so concurrent first calls still end up sharing
     * one PushAboDaoImpl.
     */
    @Override
    public final PushAboRepository pushDao() {
        PushAboRepository dao;
        if (aboDao != null) {
            dao = aboDao;
            return dao;
        } else {
            synchronized (this) {
                // Two threads can both see null on the fast path; this re-check inside the lock
                // stops the second one from replacing the DAO the first one created.
                if (this.aboDao == null) {
                    this.aboDao = new PushAboDaoImpl(this);
                }
                dao = this.aboDao;
                return dao;
            }
        }
    }

    /**
     * Builds the SQLite open helper by wrapping the schema delegate in a RoomOpenHelper, then
     * asking the configured factory for a helper over the configured context and name.
     */
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 2 is the schema version that RoomOpenHelper compares with the file's version to choose
        // create, upgrade or rebuild. The first of the two hash strings passed at the end equals
        // the one written into room_master_table below, so both must change together with the
        // schema.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            // Runs on a new or rebuilt file. IF NOT EXISTS keeps it harmless when a table already
            // exists, and every definition must match the columns checked in onValidateSchema.
            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // Keyed by the TEXT id. The nullable columns here (checksum, checksumAnyDay,
                // partDescription, monitorFlags, endDate, pauseLimit) are exactly those validated
                // with notNull false.
                db.execSQL("CREATE TABLE IF NOT EXISTS `connection_abo` (`connection` TEXT NOT NULL, `reqParams` TEXT NOT NULL, `id` TEXT NOT NULL, `checksum` TEXT, `checksumAnyDay` TEXT, `isNavigationAbo` INTEGER NOT NULL, `status` TEXT NOT NULL, `selectedWeekdays` TEXT NOT NULL, `partDescription` TEXT, `monitorFlags` TEXT, `endDate` INTEGER, `subscribedChannelIds` TEXT NOT NULL, `noSound` INTEGER NOT NULL, `pauseLimit` INTEGER, `notifyDepartureWithoutRTMin` INTEGER NOT NULL, `notifyLeadTime` INTEGER NOT NULL, `notifyInitialDelay` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Shares the columns from status onward with connection_abo, with only reqParams
                // ahead of the id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `interval_abo` (`reqParams` TEXT NOT NULL, `id` TEXT NOT NULL, `status` TEXT NOT NULL, `selectedWeekdays` TEXT NOT NULL, `partDescription` TEXT, `monitorFlags` TEXT, `endDate` INTEGER, `subscribedChannelIds` TEXT NOT NULL, `noSound` INTEGER NOT NULL, `pauseLimit` INTEGER, `notifyDepartureWithoutRTMin` INTEGER NOT NULL, `notifyLeadTime` INTEGER NOT NULL, `notifyInitialDelay` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Journey variant: the journey text plus optional departure and arrival location
                // and time columns.
                db.execSQL("CREATE TABLE IF NOT EXISTS `journey_abo` (`journey` TEXT NOT NULL, `id` TEXT NOT NULL, `journeyDepartureLocation` TEXT, `journeyArrivalLocation` TEXT, `journeyDepartureTime` INTEGER, `journeyArrivalTime` INTEGER, `status` TEXT NOT NULL, `selectedWeekdays` TEXT NOT NULL, `partDescription` TEXT, `monitorFlags` TEXT, `endDate` INTEGER, `subscribedChannelIds` TEXT NOT NULL, `noSound` INTEGER NOT NULL, `pauseLimit` INTEGER, `notifyDepartureWithoutRTMin` INTEGER NOT NULL, `notifyLeadTime` INTEGER NOT NULL, `notifyInitialDelay` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Region variant with a required INTEGER regionId and a nullable regionName, keyed
                // like the others by a TEXT id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `region_abo` (`regionId` INTEGER NOT NULL, `id` TEXT NOT NULL, `regionName` TEXT, `status` TEXT NOT NULL, `selectedWeekdays` TEXT NOT NULL, `partDescription` TEXT, `monitorFlags` TEXT, `endDate` INTEGER, `subscribedChannelIds` TEXT NOT NULL, `noSound` INTEGER NOT NULL, `pauseLimit` INTEGER, `notifyDepartureWithoutRTMin` INTEGER NOT NULL, `notifyLeadTime` INTEGER NOT NULL, `notifyInitialDelay` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Unlike the *_abo tables, rows here get an INTEGER id from AUTOINCREMENT; aboId
                // is a plain TEXT column with no foreign key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `push_event` (`aboId` TEXT NOT NULL, `received` INTEGER NOT NULL, `message` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER)");
                // Room's bookkeeping table, whose single row stores the schema identity hash.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 is the fixed key the hash is stored under. INSERT OR REPLACE
                // overwrites that row on every recreate instead of adding another.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '04c006dda9cbfd884e25d575a0546445')");
            }

            // Drops the five entity tables but keeps room_master_table. In a destructive rebuild
            // RoomOpenHelper follows this with createAllTables, which rewrites the hash row.
            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `connection_abo`");
                db.execSQL("DROP TABLE IF EXISTS `interval_abo`");
                db.execSQL("DROP TABLE IF EXISTS `journey_abo`");
                db.execSQL("DROP TABLE IF EXISTS `region_abo`");
                db.execSQL("DROP TABLE IF EXISTS `push_event`");
                List callbackList = PushDatabase_Impl.this.mCallbacks;
                if (callbackList != null) {
                    int i = 0;

                    int size;
                    for (size = PushDatabase_Impl.this.mCallbacks.size(); i < size; ++i) {
                        ((RoomDatabase.Callback) PushDatabase_Impl.this.mCallbacks.get(i)).getClass();
                    }
                }

            }

            // Nothing needs preparing before migrations run.
            @Override
            public final void onPreMigrate(SupportSQLiteDatabase db) {
            }

            // Runs after createAllTables on a new file and forwards to each registered
            // RoomDatabase.Callback in list order; it is skipped when the list is null.
            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
                List callbackList = PushDatabase_Impl.this.mCallbacks;
                if (callbackList != null) {
                    int i = 0;

                    int size;
                    for (size = PushDatabase_Impl.this.mCallbacks.size(); i < size; ++i) {
                        ((RoomDatabase.Callback) PushDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }

            }

            // Order matters: the handle is stored and invalidation tracking initialised before app
            // callbacks run, so callbacks see a database whose tracker is already set up.
            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                PushDatabase_Impl.this.mDatabase = db;
                PushDatabase_Impl.this.internalInitInvalidationTracker(db);
                List callbackList = PushDatabase_Impl.this.mCallbacks;
                if (callbackList != null) {
                    int i = 0;

                    int size;
                    for (size = PushDatabase_Impl.this.mCallbacks.size(); i < size; ++i) {
                        ((RoomDatabase.Callback) PushDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }

            }

            // Removes any FTS content-sync triggers left in the file after migrations; none of the
            // five tables here is an FTS table.
            @Override
            public final void onPostMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Checks the five tables in turn against the expected layout and stops at the first
            // mismatch, returning a failed result whose message shows the expected and found table
            // info. The result is valid only when all five match. RoomOpenHelper uses this to
            // confirm that the file holds exactly this schema, for example after migrations.
            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Capacity 17 is this table's column count.
                HashMap _columnsConnectionAbo = new HashMap(17);
                // Column arguments are: name, declared type, notNull, position in the primary key
                // (0 means not part of it), default value (none here), and a final flag that is 1
                // throughout.
                _columnsConnectionAbo.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, 1));
                _columnsConnectionAbo.put("reqParams", new TableInfo.Column("reqParams", "TEXT", true, 0, null, 1));
                // id is the only key column, so its key position is 1.
                _columnsConnectionAbo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsConnectionAbo.put("checksum", new TableInfo.Column("checksum", "TEXT", false, 0, null, 1));
                _columnsConnectionAbo.put("checksumAnyDay", new TableInfo.Column("checksumAnyDay", "TEXT", false, 0, null, 1));
                _columnsConnectionAbo.put("isNavigationAbo", new TableInfo.Column("isNavigationAbo", "INTEGER", true, 0, null, 1));
                _columnsConnectionAbo.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                _columnsConnectionAbo.put("selectedWeekdays", new TableInfo.Column("selectedWeekdays", "TEXT", true, 0, null, 1));
                _columnsConnectionAbo.put("partDescription", new TableInfo.Column("partDescription", "TEXT", false, 0, null, 1));
                _columnsConnectionAbo.put("monitorFlags", new TableInfo.Column("monitorFlags", "TEXT", false, 0, null, 1));
                _columnsConnectionAbo.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0, null, 1));
                _columnsConnectionAbo.put("subscribedChannelIds", new TableInfo.Column("subscribedChannelIds", "TEXT", true, 0, null, 1));
                _columnsConnectionAbo.put("noSound", new TableInfo.Column("noSound", "INTEGER", true, 0, null, 1));
                _columnsConnectionAbo.put("pauseLimit", new TableInfo.Column("pauseLimit", "INTEGER", false, 0, null, 1));
                _columnsConnectionAbo.put("notifyDepartureWithoutRTMin", new TableInfo.Column("notifyDepartureWithoutRTMin", "INTEGER", true, 0, null, 1));
                _columnsConnectionAbo.put("notifyLeadTime", new TableInfo.Column("notifyLeadTime", "INTEGER", true, 0, null, 1));
                _columnsConnectionAbo.put("notifyInitialDelay", new TableInfo.Column("notifyInitialDelay", "INTEGER", true, 0, null, 1));
                // No foreign keys or indices are expected, matching the CREATE TABLE statements.
                HashSet _foreignKeysConnectionAbo = new HashSet(0);
                HashSet _indicesConnectionAbo = new HashSet(0);
                TableInfo _infoConnectionAbo = new TableInfo("connection_abo", _columnsConnectionAbo, _foreignKeysConnectionAbo, _indicesConnectionAbo);
                // Reads what the file actually contains for this table, so the comparison below is
                // against live state.
                TableInfo _existingConnectionAbo = TableInfo.read(db, "connection_abo");
                // TableInfo equality compares the table name, the columns (name, type affinity,
                // nullability, key position), the foreign keys and the indices.
                if (!_infoConnectionAbo.equals(_existingConnectionAbo)) {
                    // The class name in parentheses labels the entity in the error text. For
                    // example, a file lacking checksumAnyDay fails here, and none of the later
                    // tables is examined.
                    return new RoomOpenHelper.ValidationResult(false, "connection_abo(de.talnolor.data.ConnectionPushAbo).\n Expected:\n" + _infoConnectionAbo + "\n Found:\n" + _existingConnectionAbo);
                } else {
                    // 13 columns: reqParams, id and the eleven shared columns from status to
                    // notifyInitialDelay.
                    HashMap _columnsIntervalAbo = new HashMap(13);
                    _columnsIntervalAbo.put("reqParams", new TableInfo.Column("reqParams", "TEXT", true, 0, null, 1));
                    _columnsIntervalAbo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                    _columnsIntervalAbo.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                    _columnsIntervalAbo.put("selectedWeekdays", new TableInfo.Column("selectedWeekdays", "TEXT", true, 0, null, 1));
                    _columnsIntervalAbo.put("partDescription", new TableInfo.Column("partDescription", "TEXT", false, 0, null, 1));
                    _columnsIntervalAbo.put("monitorFlags", new TableInfo.Column("monitorFlags", "TEXT", false, 0, null, 1));
                    _columnsIntervalAbo.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0, null, 1));
                    _columnsIntervalAbo.put("subscribedChannelIds", new TableInfo.Column("subscribedChannelIds", "TEXT", true, 0, null, 1));
                    _columnsIntervalAbo.put("noSound", new TableInfo.Column("noSound", "INTEGER", true, 0, null, 1));
                    _columnsIntervalAbo.put("pauseLimit", new TableInfo.Column("pauseLimit", "INTEGER", false, 0, null, 1));
                    _columnsIntervalAbo.put("notifyDepartureWithoutRTMin", new TableInfo.Column("notifyDepartureWithoutRTMin", "INTEGER", true, 0, null, 1));
                    _columnsIntervalAbo.put("notifyLeadTime", new TableInfo.Column("notifyLeadTime", "INTEGER", true, 0, null, 1));
                    _columnsIntervalAbo.put("notifyInitialDelay", new TableInfo.Column("notifyInitialDelay", "INTEGER", true, 0, null, 1));
                    HashSet _foreignKeysIntervalAbo = new HashSet(0);
                    HashSet _indicesIntervalAbo = new HashSet(0);
                    TableInfo _infoIntervalAbo = new TableInfo("interval_abo", _columnsIntervalAbo, _foreignKeysIntervalAbo, _indicesIntervalAbo);
                    TableInfo _existingIntervalAbo = TableInfo.read(db, "interval_abo");
                    if (!_infoIntervalAbo.equals(_existingIntervalAbo)) {
                        return new RoomOpenHelper.ValidationResult(false, "interval_abo(de.talnolor.data.IntervalPushAbo).\n Expected:\n" + _infoIntervalAbo + "\n Found:\n" + _existingIntervalAbo);
                    } else {
                        // 17 columns: journey, id, the four optional journey fields and the eleven
                        // shared columns.
                        HashMap _columnsJourneyAbo = new HashMap(17);
                        _columnsJourneyAbo.put("journey", new TableInfo.Column("journey", "TEXT", true, 0, null, 1));
                        _columnsJourneyAbo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                        _columnsJourneyAbo.put("journeyDepartureLocation", new TableInfo.Column("journeyDepartureLocation", "TEXT", false, 0, null, 1));
                        _columnsJourneyAbo.put("journeyArrivalLocation", new TableInfo.Column("journeyArrivalLocation", "TEXT", false, 0, null, 1));
                        _columnsJourneyAbo.put("journeyDepartureTime", new TableInfo.Column("journeyDepartureTime", "INTEGER", false, 0, null, 1));
                        _columnsJourneyAbo.put("journeyArrivalTime", new TableInfo.Column("journeyArrivalTime", "INTEGER", false, 0, null, 1));
                        _columnsJourneyAbo.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                        _columnsJourneyAbo.put("selectedWeekdays", new TableInfo.Column("selectedWeekdays", "TEXT", true, 0, null, 1));
                        _columnsJourneyAbo.put("partDescription", new TableInfo.Column("partDescription", "TEXT", false, 0, null, 1));
                        _columnsJourneyAbo.put("monitorFlags", new TableInfo.Column("monitorFlags", "TEXT", false, 0, null, 1));
                        _columnsJourneyAbo.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0, null, 1));
                        _columnsJourneyAbo.put("subscribedChannelIds", new TableInfo.Column("subscribedChannelIds", "TEXT", true, 0, null, 1));
                        _columnsJourneyAbo.put("noSound", new TableInfo.Column("noSound", "INTEGER", true, 0, null, 1));
                        _columnsJourneyAbo.put("pauseLimit", new TableInfo.Column("pauseLimit", "INTEGER", false, 0, null, 1));
                        _columnsJourneyAbo.put("notifyDepartureWithoutRTMin", new TableInfo.Column("notifyDepartureWithoutRTMin", "INTEGER", true, 0, null, 1));
                        _columnsJourneyAbo.put("notifyLeadTime", new TableInfo.Column("notifyLeadTime", "INTEGER", true, 0, null, 1));
                        _columnsJourneyAbo.put("notifyInitialDelay", new TableInfo.Column("notifyInitialDelay", "INTEGER", true, 0, null, 1));
                        HashSet _foreignKeysJourneyAbo = new HashSet(0);
                        HashSet _indicesJourneyAbo = new HashSet(0);
                        TableInfo _infoJourneyAbo = new TableInfo("journey_abo", _columnsJourneyAbo, _foreignKeysJourneyAbo, _indicesJourneyAbo);
                        TableInfo _existingJourneyAbo = TableInfo.read(db, "journey_abo");
                        if (!_infoJourneyAbo.equals(_existingJourneyAbo)) {
                            return new RoomOpenHelper.ValidationResult(false, "journey_abo(de.talnolor.data.JourneyPushAbo).\n Expected:\n" + _infoJourneyAbo + "\n Found:\n" + _existingJourneyAbo);
                        } else {
                            // 14 columns: regionId, id, regionName and the eleven shared columns.
                            HashMap _columnsRegionAbo = new HashMap(14);
                            _columnsRegionAbo.put("regionId", new TableInfo.Column("regionId", "INTEGER", true, 0, null, 1));
                            _columnsRegionAbo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                            _columnsRegionAbo.put("regionName", new TableInfo.Column("regionName", "TEXT", false, 0, null, 1));
                            _columnsRegionAbo.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                            _columnsRegionAbo.put("selectedWeekdays", new TableInfo.Column("selectedWeekdays", "TEXT", true, 0, null, 1));
                            _columnsRegionAbo.put("partDescription", new TableInfo.Column("partDescription", "TEXT", false, 0, null, 1));
                            _columnsRegionAbo.put("monitorFlags", new TableInfo.Column("monitorFlags", "TEXT", false, 0, null, 1));
                            _columnsRegionAbo.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0, null, 1));
                            _columnsRegionAbo.put("subscribedChannelIds", new TableInfo.Column("subscribedChannelIds", "TEXT", true, 0, null, 1));
                            _columnsRegionAbo.put("noSound", new TableInfo.Column("noSound", "INTEGER", true, 0, null, 1));
                            _columnsRegionAbo.put("pauseLimit", new TableInfo.Column("pauseLimit", "INTEGER", false, 0, null, 1));
                            _columnsRegionAbo.put("notifyDepartureWithoutRTMin", new TableInfo.Column("notifyDepartureWithoutRTMin", "INTEGER", true, 0, null, 1));
                            _columnsRegionAbo.put("notifyLeadTime", new TableInfo.Column("notifyLeadTime", "INTEGER", true, 0, null, 1));
                            _columnsRegionAbo.put("notifyInitialDelay", new TableInfo.Column("notifyInitialDelay", "INTEGER", true, 0, null, 1));
                            HashSet _foreignKeysRegionAbo = new HashSet(0);
                            HashSet _indicesRegionAbo = new HashSet(0);
                            TableInfo _infoRegionAbo = new TableInfo("region_abo", _columnsRegionAbo, _foreignKeysRegionAbo, _indicesRegionAbo);
                            TableInfo _existingRegionAbo = TableInfo.read(db, "region_abo");
                            if (!_infoRegionAbo.equals(_existingRegionAbo)) {
                                return new RoomOpenHelper.ValidationResult(false, "region_abo(de.talnolor.data.RegionPushAbo).\n Expected:\n" + _infoRegionAbo + "\n Found:\n" + _existingRegionAbo);
                            } else {
                                // Last table checked; unlike the others, its key id is INTEGER.
                                HashMap _columnsPushEvent = new HashMap(5);
                                _columnsPushEvent.put("aboId", new TableInfo.Column("aboId", "TEXT", true, 0, null, 1));
                                _columnsPushEvent.put("received", new TableInfo.Column("received", "INTEGER", true, 0, null, 1));
                                _columnsPushEvent.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
                                _columnsPushEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                                _columnsPushEvent.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, 1));
                                HashSet _foreignKeysPushEvent = new HashSet(0);
                                HashSet _indicesPushEvent = new HashSet(0);
                                TableInfo _infoPushEvent = new TableInfo("push_event", _columnsPushEvent, _foreignKeysPushEvent, _indicesPushEvent);
                                TableInfo _existingPushEvent = TableInfo.read(db, "push_event");
                                // Reached only when the four earlier tables matched, so a true
                                // result here means all five tables passed.
                                return !_infoPushEvent.equals(_existingPushEvent) ? new RoomOpenHelper.ValidationResult(false, "push_event(de.talnolor.data.PushEvent).\n Expected:\n" + _infoPushEvent + "\n Found:\n" + _existingPushEvent) : new RoomOpenHelper.ValidationResult(true, null);
                            }
                        }
                    }
                }
            }
        }, "04c006dda9cbfd884e25d575a0546445", "517b8ad39dafcbd1f9a6607a45c4c729");
        // A context is required to open the database; the name is passed through unchanged, and a
        // null name asks the SQLite helper for an in-memory database.
        Context context = config.context;
        String name = config.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        } else {
            // Both boolean options of the helper configuration are left off.
            SupportSQLiteOpenHelper.Configuration configuration = new SupportSQLiteOpenHelper.Configuration(context, name, _openCallback, false, false);
            // The concrete helper comes from the factory in the Room configuration, not from this
            // class.
            return config.sqliteOpenHelperFactory.create(configuration);
        }
    }

    /**
     * Deletes every row from all five tables while keeping their schema. false tells performClear
     * that no table declares foreign keys, so no foreign-key handling is added around the deletes.
     */
    @Override
    public void clearAllTables() {
        performClear(false, "connection_abo", "interval_abo", "journey_abo", "region_abo", "push_event");
    }

    /**
     * Observers are notified when any of these five tables changes; the empty maps record that
     * there are no FTS shadow tables and no views.
     */
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewTables = new HashMap(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "connection_abo", "interval_abo", "journey_abo", "region_abo", "push_event");
    }

    /**
     * No auto-migrations are declared, so this adds nothing to the migration list.
     */
    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * Empty because there are no auto-migrations that need spec classes.
     */
    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Lists the type-converter classes each DAO needs; PushAboRepository needs none, hence the
     * empty list.
     */
    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(PushAboRepository.class, Collections.emptyList());
        return _typeConvertersMap;
    }
}
