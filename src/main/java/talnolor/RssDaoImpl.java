/*
 * Reads and writes RSS channels, their items and their push events in one RoomDatabase. Writes run
 * inside a transaction that commits only if setTransactionSuccessful is reached. Shared statements
 * are acquired, bound, executed and released back, mostly through executeUpdate. Reads turn cursor
 * rows into RssChannel, RssItem and RssEvent objects. The queries that return whole channel rows
 * share readChannels, while loadItemsByChannel and loadEventsByChannel fill per-channel lists in
 * batches of at most 999 keys. Observing methods wrap a query in a Flow or LiveData that reruns
 * when the listed tables change, and they keep the query until the callable is finalized.
 */
package talnolor;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssEvent;
import de.talnolor.data.rss.RssItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Data access for RSS channels, items and events, backed by one RoomDatabase. Every prepared
 * statement and adapter below is built once in the constructor and reused per call.
 */
public final class RssDaoImpl implements RssDao {
    /**
     * All statements, adapters and queries run against this database, and it also opens and ends
     * the transactions used below.
     */
    public final RoomDatabase __db;
    public final ChannelInsertAdapter channelInsertAdapter;
    public final ItemInsertAdapter itemInsertAdapter;
    /**
     * Writes RssEvent rows with INSERT OR REPLACE into event. It is defined inline in the
     * constructor.
     */
    public final EntityInsertionAdapter<RssEvent> eventInsertAdapter;
    /**
     * Updates item rows matched by id with UPDATE OR ABORT, reusing the item insert binding.
     */
    public final EntityDeletionOrUpdateAdapter<RssItem> itemUpdateAdapter;
    /**
     * Each SharedSQLiteStatement below wraps one fixed SQL string. A caller acquires it, binds
     * values, executes it and releases it back in a finally block.
     */
    public final SharedSQLiteStatement channelIconUpdater;
    public final SharedSQLiteStatement itemIconUpdater;
    public final SharedSQLiteStatement channelPushIdReplace;
    public final SharedSQLiteStatement channelPushIdReset;
    public final SharedSQLiteStatement eventDeleteByPushId;
    public final ItemReadDateUpdate itemReadDateUpdate;
    public final EventVisitDateUpdate eventVisitDateUpdate;
    public final EventDeleteAll eventDeleteAll;

    /**
     * Only builds the adapters and statement holders. No SQL runs here.
     */
    public RssDaoImpl(final RoomDatabase database) {
        this.__db = database;
        this.channelInsertAdapter = new ChannelInsertAdapter(database);
        this.itemInsertAdapter = new ItemInsertAdapter(database);
        // Event columns are bound in the order of the column list, and dates go through
        // PushConverters to Long timestamps.
        this.eventInsertAdapter = new EntityInsertionAdapter<RssEvent>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `event` (`id`,`message`,`receivedDate`,`relevantDate`,`visitDate`,`pushId`,`channelId`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final RssEvent value) {
                // id, message, pushId and channelId are bound with no null branch, so callers must
                // give non-null values for them.
                statement.bindString(1, value.getId());
                statement.bindString(2, value.getMessage());
                // The converter result is unboxed for bindLong, so a null received or relevant
                // date would throw NullPointerException. Only visitDate may be absent.
                statement.bindLong(3, PushConverters.myCalendarToTimestamp(value.getReceivedDate()));
                statement.bindLong(4, PushConverters.myCalendarToTimestamp(value.getRelevantDate()));
                final Long _tmpVisitDate = PushConverters.myCalendarToTimestamp(value.getVisitDate());
                if (_tmpVisitDate == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmpVisitDate);
                }
                statement.bindString(6, value.getPushId());
                statement.bindString(7, value.getChannelId());
            }
        };
        // Parameter 12 feeds WHERE id = ? and gets the same id as parameter 1. The row is
        // therefore rewritten in place and keeps its key.
        this.itemUpdateAdapter = new EntityDeletionOrUpdateAdapter<RssItem>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `item` SET `id` = ?,`channelId` = ?,`title` = ?,`link` = ?,`description` = ?,`publishDate` = ?,`category` = ?,`readDate` = ?,`image_url` = ?,`image_externalUrl` = ?,`image_data` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final RssItem value) {
                // Parameters 1 to 11 are the columns of the insert; 12 is the key of the row.
                itemInsertAdapter.bind(statement, value);
                statement.bindString(12, value.getId());
            }
        };
        // Changes only image_data on one channel. image_url and image_externalUrl stay as they
        // were.
        this.channelIconUpdater = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE channel SET image_data = ? WHERE id = ?";
            }
        };
        // Changes only image_data on one item. Its image URLs stay as they were.
        this.itemIconUpdater = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE item SET image_data = ? WHERE id = ?";
            }
        };
        // Parameter 1 is the new push id and parameter 2 the old one. Every channel holding the
        // old id is changed, not just the first.
        this.channelPushIdReplace = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE channel SET pushId = ? WHERE pushId = ?";
            }
        };
        // There are no parameters and no WHERE clause, so this overwrites pushId on every channel
        // row at once.
        this.channelPushIdReset = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE channel SET pushId = ''";
            }
        };
        // Removes every event that carries the given push id, whatever channel it belongs to.
        this.eventDeleteByPushId = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM event WHERE pushId = ?";
            }
        };
        this.itemReadDateUpdate = new ItemReadDateUpdate(database);
        this.eventVisitDateUpdate = new EventVisitDateUpdate(database);
        this.eventDeleteAll = new EventDeleteAll(database);
    }

    @Override
    public Flow<List<RssChannelWithUnreadCount>> observeChannelsWithUnreadCount() {
        // An item counts as unread when it was never read or was read before its publishDate. For
        // example, publishDate 200 with readDate 150 is unread, while readDate 250 is read.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT *, (SELECT count(id) FROM item WHERE item.channelId = channel.id AND (item.readDate IS NULL OR item.readDate < item.publishDate)) as unreadItemsCount FROM channel ORDER BY listPosition", 0);
        // Rerunning on item changes as well as channel changes keeps the counts current when items
        // are inserted or marked read.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"item", "channel"}, new Callable<List<RssChannelWithUnreadCount>>() {
            @Override
            public List<RssChannelWithUnreadCount> call() {
                final Cursor _cursor = DBUtil.query(__db, statement, false, null);
                try {
                    // readChannels moves the cursor to its end, so the cursor must be rewound
                    // before the second pass reads the count column.
                    final ArrayList<RssChannel> _channels = readChannels(_cursor);
                    final int _cursorIndexOfUnreadItemsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadItemsCount");
                    final ArrayList<RssChannelWithUnreadCount> _result = new ArrayList<RssChannelWithUnreadCount>(_channels.size());
                    _cursor.moveToPosition(-1);
                    // Both passes visit the rows in the same order, so _i points to the channel
                    // built from this same row.
                    for (int _i = 0; _cursor.moveToNext(); _i++) {
                        _result.add(new RssChannelWithUnreadCount(_channels.get(_i), _cursor.getInt(_cursorIndexOfUnreadItemsCount)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Object containsPushId(final String pushId, final Continuation<? super Boolean> $completion) {
        // EXISTS yields a single row of 0 or 1, so the result is true exactly when some channel
        // has this push id. A null pushId matches nothing, because = NULL is never true.
        final String _sql = "SELECT EXISTS(SELECT * FROM channel WHERE pushId = ? LIMIT 1)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pushId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pushId);
        }
        // CoroutinesRoom.execute suspends the caller instead of blocking it. queryBoolean releases
        // the statement when it is done.
        return CoroutinesRoom.execute(__db, false, () -> queryBoolean(_statement), $completion);
    }

    @Override
    public boolean hasChannels() {
        final String _sql = "SELECT EXISTS(SELECT * FROM channel LIMIT 1)";
        // True when the channel table holds at least one row. The query is released inside
        // queryBoolean.
        return queryBoolean(RoomSQLiteQuery.acquire(_sql, 0));
    }

    /**
     * Adds to each map value the events whose channelId equals that key. The lists are filled in
     * place and nothing is returned, so callers must put a list under every key beforehand.
     */
    public void loadEventsByChannel(
            final ArrayMap<String, ArrayList<RssEvent>> _map) {
        Set<String> __mapKeySet = _map.keySet();
        // With no keys there is nothing to look up, so it returns before building any SQL.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Query at most 999 channel ids at a time
        if (_map.size() > 999) {
            // 999 is SQLite's classic default limit on bound parameters per statement, so keys are
            // split into batches. For 2500 keys this calls itself with 999, 999 and then the
            // remaining 502, and each of those calls takes the single-query path below.
            int _mapIndex = 0;
            final int _limit = 999;
            int _tmpIndex = 0;
            ArrayMap<String, ArrayList<RssEvent>> _tmpInnerMap = new ArrayMap<String, ArrayList<RssEvent>>(_limit);
            while (_mapIndex < _map.size()) {
                // Each batch holds the caller's own list objects, so events loaded by the
                // recursive call end up in the original map.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == _limit) {
                    loadEventsByChannel(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, ArrayList<RssEvent>>(_limit);
                    _tmpIndex = 0;
                }
            }
            // Flushes the last partial batch. When the size is an exact multiple of 999 the
            // counter is already 0 and nothing more runs.
            if (_tmpIndex > 0) {
                loadEventsByChannel(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringHelpers.newStringBuilder("SELECT `id`,`message`,`receivedDate`,`relevantDate`,`visitDate`,`pushId`,`channelId` FROM `event` WHERE `channelId` IN (");
        final int _inputSize = __mapKeySet.size();
        // Adds one placeholder per key; for example, three keys give IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in the key set's iteration order, which does not matter for IN.
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // If the result has no channelId column, no row can be matched to a key, so it returns
            // with the lists unchanged.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "channelId");
            if (_itemKeyIndex == -1) {
                return;
            }
            while (_cursor.moveToNext()) {
                final String _tmpKey = _cursor.getString(_itemKeyIndex);
                // Rows whose channelId is not a key, or whose key maps to a null list, are
                // skipped.
                final ArrayList<RssEvent> _tmpList = _map.getOrDefault(_tmpKey, null);
                if (_tmpList != null) {
                    final String _tmpId;
                    // Columns are read by position, following the explicit SELECT list from 0 (id)
                    // to 6 (channelId).
                    if (_cursor.isNull(0)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getString(0);
                    }
                    final String _tmpMessage;
                    if (_cursor.isNull(1)) {
                        _tmpMessage = null;
                    } else {
                        _tmpMessage = _cursor.getString(1);
                    }
                    final Long _tmp;
                    if (_cursor.isNull(2)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getLong(2);
                    }
                    // A NULL timestamp reaches the converter as null, not as 0.
                    final TalnolorDateTime _tmpReceivedDate = PushConverters.myCalendarFromTimestamp(_tmp);
                    final Long _tmp_1;
                    if (_cursor.isNull(3)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getLong(3);
                    }
                    final TalnolorDateTime _tmpRelevantDate = PushConverters.myCalendarFromTimestamp(_tmp_1);
                    final Long _tmp_2;
                    if (_cursor.isNull(4)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getLong(4);
                    }
                    final TalnolorDateTime _tmpVisitDate = PushConverters.myCalendarFromTimestamp(_tmp_2);
                    final String _tmpPushId;
                    if (_cursor.isNull(5)) {
                        _tmpPushId = null;
                    } else {
                        _tmpPushId = _cursor.getString(5);
                    }
                    final String _tmpChannelId;
                    if (_cursor.isNull(6)) {
                        _tmpChannelId = null;
                    } else {
                        _tmpChannelId = _cursor.getString(6);
                    }
                    final RssEvent _item_1 = new RssEvent(_tmpId, _tmpMessage, _tmpReceivedDate, _tmpRelevantDate, _tmpVisitDate, _tmpPushId, _tmpChannelId);
                    _tmpList.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills each key's list with the items of that channel, using the same batching, in-place
     * filling and skip rules as loadEventsByChannel.
     */
    public void loadItemsByChannel(
            final ArrayMap<String, ArrayList<RssItem>> _map) {
        Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Query at most 999 channel ids at a time
        if (_map.size() > 999) {
            int _mapIndex = 0;
            final int _limit = 999;
            int _tmpIndex = 0;
            ArrayMap<String, ArrayList<RssItem>> _tmpInnerMap = new ArrayMap<String, ArrayList<RssItem>>(_limit);
            while (_mapIndex < _map.size()) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == _limit) {
                    loadItemsByChannel(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, ArrayList<RssItem>>(_limit);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadItemsByChannel(_tmpInnerMap);
            }
            return;
        }
        // Positions 0 to 10 used below follow this column list, with the three image columns last.
        final StringBuilder _stringBuilder = StringHelpers.newStringBuilder("SELECT `id`,`channelId`,`title`,`link`,`description`,`publishDate`,`category`,`readDate`,`image_url`,`image_externalUrl`,`image_data` FROM `item` WHERE `channelId` IN (");
        final int _inputSize = __mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "channelId");
            if (_itemKeyIndex == -1) {
                return;
            }
            while (_cursor.moveToNext()) {
                final String _tmpKey = _cursor.getString(_itemKeyIndex);
                final ArrayList<RssItem> _tmpList = _map.getOrDefault(_tmpKey, null);
                if (_tmpList != null) {
                    final String _tmpId;
                    if (_cursor.isNull(0)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getString(0);
                    }
                    final String _tmpChannelId;
                    if (_cursor.isNull(1)) {
                        _tmpChannelId = null;
                    } else {
                        _tmpChannelId = _cursor.getString(1);
                    }
                    final String _tmpTitle;
                    if (_cursor.isNull(2)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(2);
                    }
                    final String _tmpLink;
                    if (_cursor.isNull(3)) {
                        _tmpLink = null;
                    } else {
                        _tmpLink = _cursor.getString(3);
                    }
                    final String _tmpDescription;
                    if (_cursor.isNull(4)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(4);
                    }
                    // publishDate is read with no null check, matching the insert, which binds it
                    // with no null branch.
                    final long _tmpPublishDate = _cursor.getLong(5);
                    final String _tmpCategory;
                    if (_cursor.isNull(6)) {
                        _tmpCategory = null;
                    } else {
                        _tmpCategory = _cursor.getString(6);
                    }
                    // readDate stays a nullable Long, so an item that was never read keeps null
                    // rather than 0.
                    final Long _tmpReadDate;
                    if (_cursor.isNull(7)) {
                        _tmpReadDate = null;
                    } else {
                        _tmpReadDate = _cursor.getLong(7);
                    }
                    final RssImage _tmpImage;
                    // The image is null only when url, externalUrl and data are all NULL. If any
                    // one of them is set, a RssImage is built with the missing fields left
                    // null.
                    if (_cursor.isNull(8) && _cursor.isNull(9) && _cursor.isNull(10)) {
                        _tmpImage = null;
                    } else {
                        final String _tmpUrl;
                        if (_cursor.isNull(8)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(8);
                        }
                        final String _tmpExternalUrl;
                        if (_cursor.isNull(9)) {
                            _tmpExternalUrl = null;
                        } else {
                            _tmpExternalUrl = _cursor.getString(9);
                        }
                        final byte[] _tmpData;
                        if (_cursor.isNull(10)) {
                            _tmpData = null;
                        } else {
                            _tmpData = _cursor.getBlob(10);
                        }
                        _tmpImage = new RssImage(_tmpUrl, _tmpExternalUrl, _tmpData);
                    }
                    // RssItem takes the image before category and readDate, which differs from the
                    // column order.
                    final RssItem _item_1 = new RssItem(_tmpId, _tmpChannelId, _tmpTitle, _tmpLink, _tmpDescription, _tmpPublishDate, _tmpImage, _tmpCategory, _tmpReadDate);
                    _tmpList.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Sets the image data of the item with this id, or clears it when imageData is null, in its
     * own transaction. No row changes when the id is unknown.
     */
    @Override
    public void storeImage(final String itemId,
            final byte[] imageData) {
        __db.assertNotMainThread();
        final SupportSQLiteStatement _stmt = itemIconUpdater.acquire();
        int _argIndex = 1;
        if (imageData == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindBlob(_argIndex, imageData);
        }
        _argIndex = 2;
        if (itemId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, itemId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing in finally returns the shared statement even when the update throws, so
            // the next acquire can use it.
            itemIconUpdater.release(_stmt);
        }
    }

    /**
     * Emits channels with a set, non-empty push id. The flow reruns after writes to event, item or
     * channel.
     */
    public Flow<List<RssChannel>> observeChannelsWithPush() {
        final String _sql = "SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // ChannelsQuery keeps the statement for every rerun and releases it only when finalized.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"event", "item", "channel"}, new ChannelsQuery(_statement));
    }

    /**
     * Inserts or replaces all items in one transaction. If any insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
     */
    @Override
    public void insertItems(final RssItem... items) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            itemInsertAdapter.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Stamps every event of the channel with the given visit time.
     */
    @Override
    public void updateChannelVisitedTime(final String channelId, final long time) {
        updateEventVisitDate(channelId, time);
    }

    /**
     * Does the same as updateChannelVisitedTime, using the current wall-clock time in
     * milliseconds.
     */
    @Override
    public void commitChannelVisited(final String channelId) {
        updateEventVisitDate(channelId, System.currentTimeMillis());
    }

    /** sets the visitDate of every event of the channel */
    private void updateEventVisitDate(final String channelId, final long visitDate) {
        __db.assertNotMainThread();
        final SupportSQLiteStatement _stmt = eventVisitDateUpdate.acquire();
        _stmt.bindLong(1, visitDate);
        // A null channelId binds NULL, and channelId = NULL never matches, so no event is updated.
        if (channelId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, channelId);
        }
        executeUpdate(eventVisitDateUpdate, _stmt);
    }

    /**
     * LiveData form of observeChannelsWithPush. The true flag runs each query in a transaction,
     * and only item and channel writes trigger a rerun.
     */
    public LiveData<List<RssChannel>> observePushChannelsLive() {
        final String _sql = "SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[] {"item", "channel"}, true, new ChannelsQuery(_statement));
    }

    /**
     * Returns the id of a channel that has this push id, or null when none matches. If several
     * channels match, LIMIT 1 without ORDER BY leaves unspecified which one is returned.
     */
    @Override
    public String findChannelIdByPushId(final String pushId) {
        final String _sql = "SELECT id FROM channel WHERE pushId = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pushId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pushId);
        }
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            // No row means no match. A row whose id is NULL also yields null.
            if (_cursor.moveToFirst()) {
                final String _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(0);
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The query is acquired on each call and released here once the cursor has been read.
            _statement.release();
        }
    }

    /**
     * Suspends while all events are inserted or replaced in one transaction. An event with an
     * existing id overwrites that row, and any failure rolls back the whole batch.
     */
    @Override
    public Object insertEvents(final RssEvent[] events, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, () -> {
            __db.beginTransaction();
            try {
                eventInsertAdapter.insert(events);
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
            }
        }, $completion);
    }

    /**
     * Returns all channels in ascending listPosition order.
     */
    @Override
    public List<RssChannel> getAllChannels() {
        final String _sql = "SELECT * FROM channel ORDER BY listPosition";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return queryChannels(_statement);
    }

    /**
     * Returns channels whose pushId is set and non-empty. The query gives no ORDER BY.
     */
    @Override
    public List<RssChannel> getChannels() {
        final String _sql = "SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return queryChannels(_statement);
    }

    /**
     * Suspending form of getChannels. The true flag makes CoroutinesRoom run it inside a
     * transaction.
     */
    @Override
    public Object getPushChannels(final Continuation<? super List<RssChannel>> $completion) {
        return CoroutinesRoom.execute(__db, true, this::getChannels, $completion);
    }

    /**
     * Reads every channel row of a one-shot query and always releases the query afterwards, so the
     * statement cannot be used again.
     */
    private List<RssChannel> queryChannels(final RoomSQLiteQuery _statement) {
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return readChannels(_cursor);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /** the channels of all rows of the cursor */
    private ArrayList<RssChannel> readChannels(final Cursor _cursor) {
        // Columns are looked up by name because the callers select channel rows with *, and a
        // missing column makes getColumnIndexOrThrow throw.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
        final int _cursorIndexOfSubscribable = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribable");
        final int _cursorIndexOfAutomaticDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "automaticDisplay");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
        final int _cursorIndexOfListPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "listPosition");
        final int _cursorIndexOfPushId = CursorUtil.getColumnIndexOrThrow(_cursor, "pushId");
        final int _cursorIndexOfAutoSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "autoSubscribed");
        final int _cursorIndexOfHasSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSubscribed");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
        final int _cursorIndexOfImageExternalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_externalUrl");
        final int _cursorIndexOfImageData = CursorUtil.getColumnIndexOrThrow(_cursor, "image_data");
        // Reading starts at the cursor's current position, so callers must pass a cursor that has
        // not been advanced yet.
        final ArrayList<RssChannel> _result = new ArrayList<RssChannel>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
            } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
            } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
                _tmpUrl = null;
            } else {
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
                _tmpLink = null;
            } else {
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            final boolean _tmpSubscribable;
            // Booleans are stored as integers, and any non-zero value reads as true.
            final int _tmp = _cursor.getInt(_cursorIndexOfSubscribable);
            _tmpSubscribable = _tmp != 0;
            final boolean _tmpAutomaticDisplay;
            final int _tmp_1 = _cursor.getInt(_cursorIndexOfAutomaticDisplay);
            _tmpAutomaticDisplay = _tmp_1 != 0;
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
            } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final long _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
            final int _tmpListPosition = _cursor.getInt(_cursorIndexOfListPosition);
            final String _tmpPushId;
            if (_cursor.isNull(_cursorIndexOfPushId)) {
                _tmpPushId = null;
            } else {
                _tmpPushId = _cursor.getString(_cursorIndexOfPushId);
            }
            final boolean _tmpAutoSubscribed;
            final int _tmp_2 = _cursor.getInt(_cursorIndexOfAutoSubscribed);
            _tmpAutoSubscribed = _tmp_2 != 0;
            final boolean _tmpHasSubscribed;
            final int _tmp_3 = _cursor.getInt(_cursorIndexOfHasSubscribed);
            _tmpHasSubscribed = _tmp_3 != 0;
            final RssImage _tmpIcon;
            // There is no icon only when all three image columns are NULL. If any one of them is
            // set, an RssImage is built with the other fields null.
            if (_cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageExternalUrl) && _cursor.isNull(_cursorIndexOfImageData)) {
                _tmpIcon = null;
            } else {
                final String _tmpUrl_1;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpUrl_1 = null;
                } else {
                    _tmpUrl_1 = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpExternalUrl;
                if (_cursor.isNull(_cursorIndexOfImageExternalUrl)) {
                    _tmpExternalUrl = null;
                } else {
                    _tmpExternalUrl = _cursor.getString(_cursorIndexOfImageExternalUrl);
                }
                final byte[] _tmpData;
                if (_cursor.isNull(_cursorIndexOfImageData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getBlob(_cursorIndexOfImageData);
                }
                _tmpIcon = new RssImage(_tmpUrl_1, _tmpExternalUrl, _tmpData);
            }
            // The constructor order differs from the column order, because the icon comes before
            // pushId.
            final RssChannel _item = new RssChannel(_tmpId, _tmpName, _tmpUrl, _tmpLink, _tmpSubscribable, _tmpAutomaticDisplay, _tmpDescription, _tmpPublishDate, _tmpListPosition, _tmpIcon, _tmpPushId, _tmpAutoSubscribed, _tmpHasSubscribed);
            _result.add(_item);
        }
        return _result;
    }

    /** reads the channels of a query, for flows and live data */
    private final class ChannelsQuery implements Callable<List<RssChannel>> {
        private final RoomSQLiteQuery _statement;

        ChannelsQuery(final RoomSQLiteQuery statement) {
            this._statement = statement;
        }

        /**
         * Runs on every emission of the flow or LiveData. It closes its cursor but keeps the
         * statement for the next run.
         */
        @Override
        public List<RssChannel> call() {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                return readChannels(_cursor);
            } finally {
                _cursor.close();
            }
        }

        @Override
        protected void finalize() {
            _statement.release();
        }
    }

    /**
     * Emits the channel together with its items, or null when no channel has this id. It reruns
     * after writes to item or channel.
     */
    @Override
    public Flow<RssChannelWithItems> observeChannel(final String id) {
        final String _sql = "SELECT * FROM channel WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        return CoroutinesRoom.createFlow(__db, true, new String[] {"item", "channel"}, new Callable<RssChannelWithItems>() {
            @Override
            public RssChannelWithItems call() {
                return queryChannelWithItems(_statement);
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /** the first channel of the query with its items, or null; runs in one transaction */
    private RssChannelWithItems queryChannelWithItems(final RoomSQLiteQuery _statement) {
        // Reading the channel and its items inside one transaction means both come from the same
        // state of the database.
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final ArrayList<RssChannel> _channels = readChannels(_cursor);
                final RssChannelWithItems _result;
                // When no channel matches, the result is null rather than an empty wrapper.
                if (_channels.isEmpty()) {
                    _result = null;
                } else {
                    final RssChannel _channel = _channels.get(0);
                    final ArrayList<RssItem> _items = new ArrayList<RssItem>();
                    final ArrayMap<String, ArrayList<RssItem>> _collectionItems = new ArrayMap<String, ArrayList<RssItem>>();
                    // A map with one key lets loadItemsByChannel fill _items in place. For
                    // example, channel id a maps to an empty list, which ends up holding every
                    // item whose channelId is a.
                    _collectionItems.put(_channel.getId(), _items);
                    loadItemsByChannel(_collectionItems);
                    _result = new RssChannelWithItems(_channel, _items);
                }
                // The transaction is marked successful only after all reads. If an exception
                // occurs, endTransaction runs without that mark.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flow<RssItem> observeNextUnreadAutoItem() {
        // Picks one unread item from a channel with automaticDisplay set, unread meaning never
        // read or read before publishDate. Without ORDER BY, which qualifying item comes first is
        // not fixed.
        final String _sql = "SELECT item.* FROM item INNER JOIN channel ON channel.id = item.channelId WHERE automaticDisplay = 1 AND (item.readDate IS NULL OR item.readDate < item.publishDate) LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(__db, false, new String[] {"item", "channel"}, new Callable<RssItem>() {
            @Override
            public RssItem call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // When no item qualifies, the flow emits null.
                    if (!_cursor.moveToFirst()) {
                        return null;
                    }
                    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                    final int _cursorIndexOfImageExternalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_externalUrl");
                    final int _cursorIndexOfImageData = CursorUtil.getColumnIndexOrThrow(_cursor, "image_data");
                    final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
                    final RssImage _tmpImage;
                    // The image is null only when url, externalUrl and data are all NULL.
                    if (_cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageExternalUrl) && _cursor.isNull(_cursorIndexOfImageData)) {
                        _tmpImage = null;
                    } else {
                        // Each image field is null where its column is NULL.
                        _tmpImage = new RssImage(_cursor.isNull(_cursorIndexOfImageUrl) ? null : _cursor.getString(_cursorIndexOfImageUrl),
                                _cursor.isNull(_cursorIndexOfImageExternalUrl) ? null : _cursor.getString(_cursorIndexOfImageExternalUrl),
                                _cursor.isNull(_cursorIndexOfImageData) ? null : _cursor.getBlob(_cursorIndexOfImageData));
                    }
                    final Long _tmpReadDate = _cursor.isNull(_cursorIndexOfReadDate) ? null : _cursor.getLong(_cursorIndexOfReadDate);
                    return new RssItem(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "channelId")),
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title")),
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "link")),
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "description")),
                            _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate")),
                            _tmpImage,
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "category")),
                            _tmpReadDate);
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the visitDate of the event with this id, as converted by PushConverters, or null
     * when no event has that id.
     */
    @Override
    public TalnolorDateTime findEvent(final String id) {
        final String _sql = "SELECT visitDate FROM event WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final TalnolorDateTime _result;
            if (_cursor.moveToFirst()) {
                final Long _tmp;
                // A NULL visitDate reaches the converter as null.
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(0);
                }
                _result = PushConverters.myCalendarFromTimestamp(_tmp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes every row of event, while the push ids on channels are left as they are.
     */
    @Override
    public void resetPushIds() {
        __db.assertNotMainThread();
        executeUpdate(eventDeleteAll, eventDeleteAll.acquire());
    }

    /**
     * Overwrites pushId on every channel through the shared reset statement.
     */
    @Override
    public void resetChannelPushIds() {
        __db.assertNotMainThread();
        executeUpdate(channelPushIdReset, channelPushIdReset.acquire());
    }

    /**
     * Moves every channel from oldPushId to newPushId. Both ids are bound with no null branch, so
     * both must be non-null.
     */
    @Override
    public void replacePushId(final String oldPushId, final String newPushId) {
        __db.assertNotMainThread();
        final SupportSQLiteStatement _stmt = channelPushIdReplace.acquire();
        _stmt.bindString(1, newPushId);
        _stmt.bindString(2, oldPushId);
        executeUpdate(channelPushIdReplace, _stmt);
    }

    /**
     * Deletes every event that carries this push id. pushId is bound with no null branch.
     */
    @Override
    public void deletePushId(final String pushId) {
        __db.assertNotMainThread();
        final SupportSQLiteStatement _stmt = eventDeleteByPushId.acquire();
        _stmt.bindString(1, pushId);
        executeUpdate(eventDeleteByPushId, _stmt);
    }

    /**
     * Stores readDate for one item. Under the unread rule the queries use, a readDate at or after
     * publishDate marks the item read; for example, publishDate 200 with readDate 200 is read.
     */
    @Override
    public void updateItemReadDate(final String itemId, final long readDate) {
        __db.assertNotMainThread();
        final SupportSQLiteStatement _stmt = itemReadDateUpdate.acquire();
        _stmt.bindLong(1, readDate);
        if (itemId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, itemId);
        }
        executeUpdate(itemReadDateUpdate, _stmt);
    }

    /** runs the bound shared statement in a transaction and hands it back */
    private void executeUpdate(final SharedSQLiteStatement _shared, final SupportSQLiteStatement _stmt) {
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            _shared.release(_stmt);
        }
    }

    @Override
    public void insertChannel(final RssChannel channel) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // INSERT OR REPLACE, so an existing channel with the same key is overwritten.
            channelInsertAdapter.insert(channel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets or clears the image data of one channel, leaving its image URLs unchanged.
     */
    @Override
    public void saveIcon(final String channelId,
            final byte[] imageData) {
        __db.assertNotMainThread();
        final SupportSQLiteStatement _stmt = channelIconUpdater.acquire();
        int _argIndex = 1;
        if (imageData == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindBlob(_argIndex, imageData);
        }
        _argIndex = 2;
        if (channelId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, channelId);
        }
        executeUpdate(channelIconUpdater, _stmt);
    }

    /**
     * Blocking lookup of a channel with its items, returning null when no channel has this id. The
     * query runs only once, so it is released here.
     */
    @Override
    public RssChannelWithItems getChannel(final String id) {
        final String _sql = "SELECT * FROM channel WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotMainThread();
        try {
            return queryChannelWithItems(_statement);
        } finally {
            _statement.release();
        }
    }

    /**
     * Delegates to getChannel and behaves exactly the same.
     */
    @Override
    public RssChannelWithItems loadChannel(final String id) {
        return getChannel(id);
    }

    /**
     * Deletes every channel whose id is not in ids. For example, ids a and b with stored channels
     * a, b and c removes only c.
     */
    @Override
    public void cleanUpChannels(final List<String> ids) {
        __db.assertNotMainThread();
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM channel WHERE id NOT IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled on each call rather than shared, because the number of placeholders depends on
        // the size of the list.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : ids) {
            // A null entry makes NOT IN evaluate to NULL for every id that is not listed, so in
            // that case no channel is deleted.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Updates each item's row by id in one transaction. UPDATE OR ABORT throws on a constraint
     * conflict, and the transaction is then rolled back. An item whose id has no row changes
     * nothing.
     */
    @Override
    public void updateItems(final RssItem... items) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            itemUpdateAdapter.handleMultiple(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * True when at least one event has never been visited, meaning its visitDate is NULL.
     */
    public boolean hasUnvisitedEvents() {
        final String _sql = "SELECT EXISTS(SELECT * FROM event WHERE visitDate IS NULL LIMIT 1)";
        return queryBoolean(RoomSQLiteQuery.acquire(_sql, 0));
    }

    /**
     * True when some channel has a set, non-empty push id, using the same filter as getChannels.
     */
    @Override
    public boolean hasPushChannels() {
        final String _sql = "SELECT EXISTS (SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0 LIMIT 1)";
        return queryBoolean(RoomSQLiteQuery.acquire(_sql, 0));
    }

    /** the first column of the first row as a boolean, and releases the query */
    private boolean queryBoolean(final RoomSQLiteQuery _statement) {
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            // An empty result reads as false. Otherwise any non-zero first column is true, and
            // EXISTS gives 0 or 1.
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            // Every caller passes a freshly acquired query, so releasing it here ends its use.
            _statement.release();
        }
    }

    /**
     * Deletes the items of every channel that is not in channelIds. By the same NOT IN rule as
     * cleanUpChannels, a null entry prevents any deletion.
     */
    @Override
    public void cleanUpItems(final List<String> channelIds) {
        __db.assertNotMainThread();
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM item WHERE channelId NOT IN (");
        final int _inputSize = channelIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : channelIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
