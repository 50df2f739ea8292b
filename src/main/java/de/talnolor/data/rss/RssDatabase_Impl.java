/*
 * Room database implementation for three tables, item, channel and event, holding feed items,
 * channels and events. createOpenHelper builds a RoomOpenHelper delegate that creates, drops,
 * validates and opens the schema at version 3, then passes it to the configured SQLite open helper
 * factory. The invalidation tracker and clearAllTables cover the same three tables. rssDao lazily
 * builds one shared DAO with double-checked locking on a volatile field. The CREATE statements and
 * the column maps in onValidateSchema must describe the same columns, or opening an existing
 * database fails validation.
 */
package de.talnolor.data.rss;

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
import talnolor.RssDao;
import talnolor.RssDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RssDatabase_Impl extends RssDatabase {
    // Volatile so that a DAO published inside the lock in rssDao is seen fully built by threads
    // that read it without the lock.
    public volatile RssDaoImpl _rssDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate's 3 is the schema version Room compares with the stored one to choose
        // between creating, migrating or just opening. The two strings closing the call are the
        // identity hash written into room_master_table and a legacy hash, and both are checked
        // against the stored value when an existing database opens.
        final RoomOpenHelper _openHelper =
            new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
                @Override
                public void createAllTables(SupportSQLiteDatabase _db) {
                    // Item rows are keyed by a text id. readDate and the three image columns may
                    // be null and every other column is NOT NULL, which onValidateSchema mirrors
                    // with its not-null flags.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `item` (`id` TEXT NOT NULL, `channelId` TEXT NOT NULL, `title` TEXT NOT NULL, `link` TEXT NOT NULL, `description` TEXT NOT NULL, `publishDate` INTEGER NOT NULL, `category` TEXT NOT NULL, `readDate` INTEGER, `image_url` TEXT, `image_externalUrl` TEXT, `image_data` BLOB, PRIMARY KEY(`id`))");
                    // Channel rows are keyed by a text id. Only link, description and the three
                    // image columns may be null.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `channel` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `link` TEXT, `subscribable` INTEGER NOT NULL, `automaticDisplay` INTEGER NOT NULL, `description` TEXT, `publishDate` INTEGER NOT NULL, `listPosition` INTEGER NOT NULL, `pushId` TEXT NOT NULL, `autoSubscribed` INTEGER NOT NULL, `hasSubscribed` INTEGER NOT NULL, `image_url` TEXT, `image_externalUrl` TEXT, `image_data` BLOB, PRIMARY KEY(`id`))");
                    // Event rows are keyed by a text id, and visitDate is their only nullable
                    // column.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `event` (`id` TEXT NOT NULL, `message` TEXT NOT NULL, `receivedDate` INTEGER NOT NULL, `relevantDate` INTEGER NOT NULL, `visitDate` INTEGER, `pushId` TEXT NOT NULL, `channelId` TEXT NOT NULL, PRIMARY KEY(`id`))");
                    // Room's bookkeeping table. The hash inserted next must equal the identity
                    // hash passed to RoomOpenHelper, otherwise a later open fails Room's integrity
                    // check.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '76a9c14b11f8fc89c43d2aca3778ed4b')");
                }

                @Override
                public void dropAllTables(SupportSQLiteDatabase _db) {
                    // None of the three tables declares foreign keys, so the order of these drops
                    // does not matter.
                    _db.execSQL("DROP TABLE IF EXISTS `item`");
                    _db.execSQL("DROP TABLE IF EXISTS `channel`");
                    _db.execSQL("DROP TABLE IF EXISTS `event`");
                    List<? extends RoomDatabase.Callback> _callbacks = RssDatabase_Impl.this.mCallbacks;
                    if (_callbacks != null) {
                        for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                            RssDatabase_Impl.this.mCallbacks.get(_i).getClass();
                        }
                    }
                }

                // Called once for a brand-new database, after createAllTables. It passes the
                // database to each registered callback in list order.
                @Override
                public void onCreate(SupportSQLiteDatabase _db) {
                    List<? extends RoomDatabase.Callback> _callbacks = RssDatabase_Impl.this.mCallbacks;
                    if (_callbacks != null) {
                        for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                            RssDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                        }
                    }
                }

                @Override
                public void onOpen(SupportSQLiteDatabase _db) {
                    // The database is stored first because the invalidation tracker set up next
                    // works on it. Callbacks run last, so they see a fully initialized instance.
                    RssDatabase_Impl.this.mDatabase = _db;
                    RssDatabase_Impl.this.internalInitInvalidationTracker(_db);
                    List<? extends RoomDatabase.Callback> _callbacks = RssDatabase_Impl.this.mCallbacks;
                    if (_callbacks != null) {
                        for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                            RssDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                        }
                    }
                }

                @Override
                public void onPostMigrate(SupportSQLiteDatabase _db) {
                    // Removes any FTS content sync triggers left in the database once a migration
                    // has finished.
                    DBUtil.dropFtsSyncTriggers(_db);
                }

                // Compares each table's expected shape, its columns plus empty foreign key and
                // index sets, with what TableInfo.read finds in the file. The first mismatch
                // returns a failed result that names the table and entity class and prints both
                // descriptions. Tables after it are not checked.
                @Override
                public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                    // Capacity 11 matches the eleven item columns.
                    final HashMap<String, TableInfo.Column> _columnsitem = new HashMap<String, TableInfo.Column>(11);
                    // Column arguments are name, type affinity, not-null flag, primary key
                    // position (1 for id, 0 for every other column), default value and origin
                    // flag.
                    _columnsitem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                    _columnsitem.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, 1));
                    _columnsitem.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                    _columnsitem.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
                    _columnsitem.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                    _columnsitem.put("publishDate", new TableInfo.Column("publishDate", "INTEGER", true, 0, null, 1));
                    _columnsitem.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
                    // false matches readDate being nullable in the item CREATE statement; a NOT
                    // NULL there would fail validation.
                    _columnsitem.put("readDate", new TableInfo.Column("readDate", "INTEGER", false, 0, null, 1));
                    _columnsitem.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
                    _columnsitem.put("image_externalUrl", new TableInfo.Column("image_externalUrl", "TEXT", false, 0, null, 1));
                    _columnsitem.put("image_data", new TableInfo.Column("image_data", "BLOB", false, 0, null, 1));
                    final HashSet _foreignKeysitem = new HashSet(0);
                    final HashSet _indicesitem = new HashSet(0);
                    final TableInfo _infoitem = new TableInfo("item", _columnsitem, _foreignKeysitem, _indicesitem);
                    final TableInfo _existingitem = TableInfo.read(_db, "item");
                    if (!_infoitem.equals(_existingitem)) {
                        return new RoomOpenHelper.ValidationResult(false, "item(de.talnolor.data.rss.RssItem).\n"
                                + " Expected:\n" + _infoitem + "\n"
                                + " Found:\n" + _existingitem);
                    }
                    // Fifteen channel columns, matching the channel CREATE statement column for
                    // column.
                    final HashMap<String, TableInfo.Column> _columnschannel = new HashMap<String, TableInfo.Column>(15);
                    _columnschannel.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                    _columnschannel.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                    _columnschannel.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                    _columnschannel.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
                    _columnschannel.put("subscribable", new TableInfo.Column("subscribable", "INTEGER", true, 0, null, 1));
                    _columnschannel.put("automaticDisplay", new TableInfo.Column("automaticDisplay", "INTEGER", true, 0, null, 1));
                    _columnschannel.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                    _columnschannel.put("publishDate", new TableInfo.Column("publishDate", "INTEGER", true, 0, null, 1));
                    _columnschannel.put("listPosition", new TableInfo.Column("listPosition", "INTEGER", true, 0, null, 1));
                    _columnschannel.put("pushId", new TableInfo.Column("pushId", "TEXT", true, 0, null, 1));
                    _columnschannel.put("autoSubscribed", new TableInfo.Column("autoSubscribed", "INTEGER", true, 0, null, 1));
                    _columnschannel.put("hasSubscribed", new TableInfo.Column("hasSubscribed", "INTEGER", true, 0, null, 1));
                    _columnschannel.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
                    _columnschannel.put("image_externalUrl", new TableInfo.Column("image_externalUrl", "TEXT", false, 0, null, 1));
                    _columnschannel.put("image_data", new TableInfo.Column("image_data", "BLOB", false, 0, null, 1));
                    final HashSet _foreignKeyschannel = new HashSet(0);
                    final HashSet _indiceschannel = new HashSet(0);
                    final TableInfo _infochannel =
                        new TableInfo("channel", _columnschannel, _foreignKeyschannel, _indiceschannel);
                    final TableInfo _existingchannel = TableInfo.read(_db, "channel");
                    if (!_infochannel.equals(_existingchannel)) {
                        return new RoomOpenHelper.ValidationResult(false, "channel(de.talnolor.data.rss.RssChannel).\n"
                                + " Expected:\n" + _infochannel + "\n"
                                + " Found:\n" + _existingchannel);
                    }
                    // Seven event columns, with visitDate the only one whose not-null flag is
                    // false.
                    final HashMap<String, TableInfo.Column> _columnsevent = new HashMap<String, TableInfo.Column>(7);
                    _columnsevent.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                    _columnsevent.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
                    _columnsevent.put("receivedDate", new TableInfo.Column("receivedDate", "INTEGER", true, 0, null, 1));
                    _columnsevent.put("relevantDate", new TableInfo.Column("relevantDate", "INTEGER", true, 0, null, 1));
                    _columnsevent.put("visitDate", new TableInfo.Column("visitDate", "INTEGER", false, 0, null, 1));
                    _columnsevent.put("pushId", new TableInfo.Column("pushId", "TEXT", true, 0, null, 1));
                    _columnsevent.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, 1));
                    final HashSet _foreignKeysevent = new HashSet(0);
                    final HashSet _indicesevent = new HashSet(0);
                    final TableInfo _infoevent = new TableInfo("event", _columnsevent, _foreignKeysevent, _indicesevent);
                    final TableInfo _existingevent = TableInfo.read(_db, "event");
                    if (!_infoevent.equals(_existingevent)) {
                        return new RoomOpenHelper.ValidationResult(false, "event(de.talnolor.data.rss.RssEvent).\n"
                                + " Expected:\n" + _infoevent + "\n"
                                + " Found:\n" + _existingevent);
                    }
                    // Reached only after all three tables have matched.
                    return new RoomOpenHelper.ValidationResult(true, null);
                }

                @Override
                public void onPreMigrate(SupportSQLiteDatabase _db) {
                }
            }, "76a9c14b11f8fc89c43d2aca3778ed4b", "4d84349d7b701601566507b83266aa6d");
        // Context and name come from the builder configuration. A null name asks the SQLite helper
        // for an in-memory database.
        final Context _context = config.context;
        final String _name = config.name;
        // Fails before the factory is asked for a helper, since the helper configuration needs a
        // context.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The two false flags keep the database out of the no-backup directory and forbid data
        // loss on recovery.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openHelper, false, false);
        // The configuration's factory builds the real helper, so whatever factory the builder was
        // given decides the SQLite implementation used.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Deletes the rows of all three tables. false tells performClear there are no foreign keys
        // whose checks must be deferred.
        performClear(false, "item", "channel", "event");
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables and no views exist, so both maps are empty and change notifications
        // track only the three base tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "item","channel","event");
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are declared for this database.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty, because without automatic migrations no migration specs are needed.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO uses no type converters, so Room has none to supply for it.
        _typeConvertersMap.put(RssDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final RssDao rssDao() {
        // Fast path with no locking once the DAO exists.
        if (_rssDao != null) {
            return _rssDao;
        } else {
            synchronized(this) {
                // Checked again inside the lock, so two threads that both passed the first check
                // still create only one DAO.
                if(_rssDao == null) {
                    _rssDao = new RssDaoImpl(this);
                }
                return _rssDao;
            }
        }
    }
}
