package de.talnolor.data.rss;

import android.content.Context;

import talnolor.en2;
import talnolor.ex;
import talnolor.in2;
import talnolor.kk0;
import talnolor.l53;
import talnolor.nx;
import talnolor.q8;
import talnolor.s51;
import talnolor.u63;
import talnolor.RssDao;
import talnolor.xu1;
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
    // Volatile so the double-checked creation in rssDao publishes a fully built instance.
    public volatile RssDaoImpl _rssDao;

    @Override
    public final l53 f(nx config) {
        final in2 _openHelper =
            new in2(config, new in2.a(2) {
                @Override
                public void a(kk0 _db) {
                    _db.g("CREATE TABLE IF NOT EXISTS `item` (`id` TEXT NOT NULL, `channelId` TEXT NOT NULL, `title` TEXT NOT NULL, `link` TEXT NOT NULL, `description` TEXT NOT NULL, `publishDate` INTEGER NOT NULL, `category` TEXT NOT NULL, `readDate` INTEGER, `image_url` TEXT, `image_externalUrl` TEXT, `image_data` BLOB, PRIMARY KEY(`id`))");
                    _db.g("CREATE TABLE IF NOT EXISTS `channel` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `link` TEXT, `subscribable` INTEGER NOT NULL, `automaticDisplay` INTEGER NOT NULL, `description` TEXT, `publishDate` INTEGER NOT NULL, `listPosition` INTEGER NOT NULL, `pushId` TEXT NOT NULL, `autoSubscribed` INTEGER NOT NULL, `hasSubscribed` INTEGER NOT NULL, `image_url` TEXT, `image_externalUrl` TEXT, `image_data` BLOB, PRIMARY KEY(`id`))");
                    _db.g("CREATE TABLE IF NOT EXISTS `event` (`id` TEXT NOT NULL, `message` TEXT NOT NULL, `receivedDate` INTEGER NOT NULL, `relevantDate` INTEGER NOT NULL, `visitDate` INTEGER, `pushId` TEXT NOT NULL, `channelId` TEXT NOT NULL, PRIMARY KEY(`id`))");
                    _db.g("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                    // The hash must match the first hash passed to the helper below, or open-time
                    // validation fails.
                    _db.g("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '76a9c14b11f8fc89c43d2aca3778ed4b')");
                }

                @Override
                public void b(kk0 _db) {
                    _db.g("DROP TABLE IF EXISTS `item`");
                    _db.g("DROP TABLE IF EXISTS `channel`");
                    _db.g("DROP TABLE IF EXISTS `event`");
                    List<? extends en2.b> _callbacks = RssDatabase_Impl.this.g;
                    if (_callbacks != null) {
                        for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                            RssDatabase_Impl.this.g.get(_i).getClass();
                        }
                    }
                }

                @Override
                public void c(kk0 _db) {
                    List<? extends en2.b> _callbacks = RssDatabase_Impl.this.g;
                    if (_callbacks != null) {
                        for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                            RssDatabase_Impl.this.g.get(_i).a(_db);
                        }
                    }
                }

                @Override
                public void d(kk0 _db) {
                    RssDatabase_Impl.this.a = _db;
                    RssDatabase_Impl.this.l(_db);
                    List<? extends en2.b> _callbacks = RssDatabase_Impl.this.g;
                    if (_callbacks != null) {
                        for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                            RssDatabase_Impl.this.g.get(_i).b(_db);
                        }
                    }
                }

                @Override
                public void f(kk0 _db) {
                    ex.a(_db);
                }

                @Override
                public in2.b g(kk0 _db) {
                    final HashMap<String, u63.a> _columnsitem = new HashMap<String, u63.a>(11);
                    // Primary key position 1 marks id as the key column; 0 means not part of the
                    // key.
                    _columnsitem.put("id", new u63.a("id", "TEXT", true, 1, null, 1));
                    _columnsitem.put("channelId", new u63.a("channelId", "TEXT", true, 0, null, 1));
                    _columnsitem.put("title", new u63.a("title", "TEXT", true, 0, null, 1));
                    _columnsitem.put("link", new u63.a("link", "TEXT", true, 0, null, 1));
                    _columnsitem.put("description", new u63.a("description", "TEXT", true, 0, null, 1));
                    _columnsitem.put("publishDate", new u63.a("publishDate", "INTEGER", true, 0, null, 1));
                    _columnsitem.put("category", new u63.a("category", "TEXT", true, 0, null, 1));
                    _columnsitem.put("readDate", new u63.a("readDate", "INTEGER", false, 0, null, 1));
                    _columnsitem.put("image_url", new u63.a("image_url", "TEXT", false, 0, null, 1));
                    _columnsitem.put("image_externalUrl", new u63.a("image_externalUrl", "TEXT", false, 0, null, 1));
                    _columnsitem.put("image_data", new u63.a("image_data", "BLOB", false, 0, null, 1));
                    final HashSet _foreignKeysitem = new HashSet(0);
                    final HashSet _indicesitem = new HashSet(0);
                    final u63 _infoitem = new u63("item", _columnsitem, _foreignKeysitem, _indicesitem);
                    final u63 _existingitem = u63.a(_db, "item");
                    if (!_infoitem.equals(_existingitem)) {
                        return new in2.b("item(de.talnolor.data.rss.RssItem).\n"
                                + " Expected:\n" + _infoitem + "\n"
                                + " Found:\n" + _existingitem, false);
                    }
                    final HashMap<String, u63.a> _columnschannel = new HashMap<String, u63.a>(15);
                    _columnschannel.put("id", new u63.a("id", "TEXT", true, 1, null, 1));
                    _columnschannel.put("name", new u63.a("name", "TEXT", true, 0, null, 1));
                    _columnschannel.put("url", new u63.a("url", "TEXT", true, 0, null, 1));
                    _columnschannel.put("link", new u63.a("link", "TEXT", false, 0, null, 1));
                    _columnschannel.put("subscribable", new u63.a("subscribable", "INTEGER", true, 0, null, 1));
                    _columnschannel.put("automaticDisplay", new u63.a("automaticDisplay", "INTEGER", true, 0, null, 1));
                    _columnschannel.put("description", new u63.a("description", "TEXT", false, 0, null, 1));
                    _columnschannel.put("publishDate", new u63.a("publishDate", "INTEGER", true, 0, null, 1));
                    _columnschannel.put("listPosition", new u63.a("listPosition", "INTEGER", true, 0, null, 1));
                    _columnschannel.put("pushId", new u63.a("pushId", "TEXT", true, 0, null, 1));
                    _columnschannel.put("autoSubscribed", new u63.a("autoSubscribed", "INTEGER", true, 0, null, 1));
                    _columnschannel.put("hasSubscribed", new u63.a("hasSubscribed", "INTEGER", true, 0, null, 1));
                    _columnschannel.put("image_url", new u63.a("image_url", "TEXT", false, 0, null, 1));
                    _columnschannel.put("image_externalUrl", new u63.a("image_externalUrl", "TEXT", false, 0, null, 1));
                    _columnschannel.put("image_data", new u63.a("image_data", "BLOB", false, 0, null, 1));
                    final HashSet _foreignKeyschannel = new HashSet(0);
                    final HashSet _indiceschannel = new HashSet(0);
                    final u63 _infochannel =
                        new u63("channel", _columnschannel, _foreignKeyschannel, _indiceschannel);
                    final u63 _existingchannel = u63.a(_db, "channel");
                    if (!_infochannel.equals(_existingchannel)) {
                        return new in2.b("channel(de.talnolor.data.rss.RssChannel).\n"
                                + " Expected:\n" + _infochannel + "\n"
                                + " Found:\n" + _existingchannel, false);
                    }
                    final HashMap<String, u63.a> _columnsevent = new HashMap<String, u63.a>(7);
                    _columnsevent.put("id", new u63.a("id", "TEXT", true, 1, null, 1));
                    _columnsevent.put("message", new u63.a("message", "TEXT", true, 0, null, 1));
                    _columnsevent.put("receivedDate", new u63.a("receivedDate", "INTEGER", true, 0, null, 1));
                    _columnsevent.put("relevantDate", new u63.a("relevantDate", "INTEGER", true, 0, null, 1));
                    _columnsevent.put("visitDate", new u63.a("visitDate", "INTEGER", false, 0, null, 1));
                    _columnsevent.put("pushId", new u63.a("pushId", "TEXT", true, 0, null, 1));
                    _columnsevent.put("channelId", new u63.a("channelId", "TEXT", true, 0, null, 1));
                    final HashSet _foreignKeysevent = new HashSet(0);
                    final HashSet _indicesevent = new HashSet(0);
                    final u63 _infoevent = new u63("event", _columnsevent, _foreignKeysevent, _indicesevent);
                    final u63 _existingevent = u63.a(_db, "event");
                    if (!_infoevent.equals(_existingevent)) {
                        return new in2.b("event(de.talnolor.data.rss.RssEvent).\n"
                                + " Expected:\n" + _infoevent + "\n"
                                + " Found:\n" + _existingevent, false);
                    }
                    // All three tables matched.
                    return new in2.b(null, true);
                }

                @Override
                public void e() {
                }
            }, "76a9c14b11f8fc89c43d2aca3778ed4b", "4d84349d7b701601566507b83266aa6d");
        final Context _context = config.b;
        final String _name = config.c;
        // Opening needs a context; a missing one fails here rather than later inside the helper.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final l53.b _sqliteConfig = new l53.b(_context, _name, _openHelper, false);
        final l53 _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public final s51 e() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new s51(this, _shadowTablesMap, _viewTables, "item","channel","event");
    }

    @Override
    public final List<xu1> g() {
        return Arrays.asList(new xu1[0]);
    }

    @Override
    public final Set<Class<? extends q8>> h() {
        return new HashSet<Class<? extends q8>>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(RssDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final RssDao rssDao() {
        if (_rssDao != null) {
            return _rssDao;
        } else {
            synchronized(this) {
                if(_rssDao == null) {
                    _rssDao = new RssDaoImpl(this);
                }
                return _rssDao;
            }
        }
    }
}
