package talnolor;

import android.database.Cursor;
import android.os.CancellationSignal;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssEvent;
import de.talnolor.data.rss.RssItem;

import java.util.ArrayList;
import java.util.Set;
import androidx.room.RoomDatabase;

/**
 * Data access for RSS channels, items and events, backed by one RoomDatabase. Every prepared
 * statement and adapter below is built once in the constructor and reused per call.
 */
public final class RssDaoImpl implements RssDao {
    public final RoomDatabase __db;
    public final ChannelInsertAdapter channelInsertAdapter;
    public final ItemInsertAdapter itemInsertAdapter;
    public final ChannelUpdateAdapter channelUpdateAdapter;
    public final ItemUpdateAdapter itemUpdateAdapter;
    public final ChannelIconUpdater channelIconUpdater;
    public final ChannelDeleteStatement channelDeleteStatement;
    public final ItemDeleteStatement itemDeleteStatement;
    public final ItemIconUpdater itemIconUpdater;
    public final EventDeleteByIdStatement eventDeleteByIdStatement;
    public final ItemReadDateUpdate itemReadDateUpdate;
    public final EventVisitDateUpdate eventVisitDateUpdate;
    public final EventDeleteAll eventDeleteAll;
    public final EventDeleteByChannel eventDeleteByChannel;

    public RssDaoImpl(final RoomDatabase database) {
        this.__db = database;
        this.channelInsertAdapter = new ChannelInsertAdapter(database);
        this.itemInsertAdapter = new ItemInsertAdapter(database);
        this.channelUpdateAdapter = new ChannelUpdateAdapter(database);
        this.itemUpdateAdapter = new ItemUpdateAdapter(database);
        this.channelIconUpdater = new ChannelIconUpdater(database);
        this.channelDeleteStatement = new ChannelDeleteStatement(database);
        this.itemDeleteStatement = new ItemDeleteStatement(database);
        this.itemIconUpdater = new ItemIconUpdater(database);
        this.eventDeleteByIdStatement = new EventDeleteByIdStatement(database);
        this.itemReadDateUpdate = new ItemReadDateUpdate(database);
        this.eventVisitDateUpdate = new EventVisitDateUpdate(database);
        this.eventDeleteAll = new EventDeleteAll(database);
        this.eventDeleteByChannel = new EventDeleteByChannel(database);
    }

    @Override
    public AboFlow observeChannelsWithUnreadCount() {
        // An item counts as unread when it has no readDate or was republished after it was read,
        // e.g. readDate 100 and publishDate 200 is unread again. Channels come out in listPosition
        // order.
        final RoomSqlQuery statement = RoomSqlQuery.acquire(0, "SELECT *, (SELECT count(id) FROM item WHERE item.channelId = channel.id AND (item.readDate IS NULL OR item.readDate < item.publishDate)) as unreadItemsCount FROM channel ORDER BY listPosition");
        // The flow re-emits when either "item" or "channel" changes, because the unread count
        // depends on both tables.
        return BuiltinSerializers.createFlow(__db, new String[] {"item", "channel"}, new ObserveChannelsWithUnreadCount(this, statement));
    }

    @Override
    public Object hasChannelWithPushId(final String pushId,
            final BaseContinuation $completion) {
        // EXISTS yields a single 0 or 1 row, so the caller gets a boolean even when no channel
        // matches.
        final String _sql = "SELECT EXISTS(SELECT * FROM channel WHERE pushId = ? LIMIT 1)";
        final RoomSqlQuery _statement = RoomSqlQuery.acquire(1, _sql);
        int _argIndex = 1;
        // A null pushId is bound as NULL, and "pushId = NULL" never matches in SQL, so a null
        // argument always reports false.
        if (pushId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pushId);
        }
        final BaseContinuation cont = $completion;
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // The false flag here and true in loadChannelById and getPushChannels is the only
        // difference between these cancellable reads.
        return BuiltinSerializers.executeCancellable(__db, false, _cancellationSignal, new HasChannelWithPushId(this, _statement), cont);
    }

    /**
     * Fills each list in the map with the events whose channelId is that list's key. Keys with no
     * events keep their list unchanged, and rows whose channelId is not a key are skipped.
     */
    public void loadEventsByChannel(
            final IndexedMap<String, ArrayList<RssEvent>> _map) {
        Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Query at most 999 channel ids at a time
        if (_map.size() > 999) {
            int _mapIndex = 0;
            final int _limit = 999;
            int _tmpIndex = 0;
            IndexedMap<String, ArrayList<RssEvent>> _tmpInnerMap = new IndexedMap<String, ArrayList<RssEvent>>(_limit);
            while (_mapIndex < _map.size()) {
                // The chunk maps share the caller's list objects, so the recursive calls fill the
                // caller's own lists.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == _limit) {
                    loadEventsByChannel(_tmpInnerMap);
                    _tmpInnerMap = new IndexedMap<String, ArrayList<RssEvent>>(_limit);
                    _tmpIndex = 0;
                }
            }
            // Sends the remainder chunk, which is any count from 1 to 998. It is skipped when the
            // size divides evenly by 999.
            if (_tmpIndex > 0) {
                loadEventsByChannel(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringHelpers.newStringBuilder("SELECT `id`,`message`,`receivedDate`,`relevantDate`,`visitDate`,`pushId`,`channelId` FROM `event` WHERE `channelId` IN (");
        final int _inputSize = __mapKeySet.size();
        SerializationUtils.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One bound argument per key and no other parameters, so the count equals the IN-list
        // size.
        final int _argCount = 0 + _inputSize;
        final RoomSqlQuery _stmt = RoomSqlQuery.acquire(_argCount, _sql);
        int _argIndex = 1;
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = CursorUtils.copyWindowedCursor(__db, _stmt, false);
        try {
            final int _itemKeyIndex = CursorColumns.indexOf(_cursor, "channelId");
            // If the result has no channelId column, nothing can be grouped, so the method returns
            // with every list unchanged.
            if (_itemKeyIndex == -1) {
                return;
            }
            while (_cursor.moveToNext()) {
                final String _tmpKey = _cursor.getString(_itemKeyIndex);
                // A key that is not in the map, including a NULL channelId, yields null, and that
                // row is dropped.
                final ArrayList<RssEvent> _tmpList = _map.getOrDefault(_tmpKey, null);
                if (_tmpList != null) {
                    final String _tmpId;
                    // Columns 0 to 6 are read by position, so they must stay in the same order as
                    // the SELECT list above.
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
                    // Null timestamps are passed through to the converter as null rather than as
                    // 0.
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
     * Same chunking and grouping rules as loadEventsByChannel, applied to the item table.
     */
    public void loadItemsByChannel(
            final IndexedMap<String, ArrayList<RssItem>> _map) {
        Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Query at most 999 channel ids at a time
        if (_map.size() > 999) {
            int _mapIndex = 0;
            final int _limit = 999;
            int _tmpIndex = 0;
            IndexedMap<String, ArrayList<RssItem>> _tmpInnerMap = new IndexedMap<String, ArrayList<RssItem>>(_limit);
            while (_mapIndex < _map.size()) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == _limit) {
                    loadItemsByChannel(_tmpInnerMap);
                    _tmpInnerMap = new IndexedMap<String, ArrayList<RssItem>>(_limit);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadItemsByChannel(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringHelpers.newStringBuilder("SELECT `id`,`channelId`,`title`,`link`,`description`,`publishDate`,`category`,`readDate`,`image_url`,`image_externalUrl`,`image_data` FROM `item` WHERE `channelId` IN (");
        final int _inputSize = __mapKeySet.size();
        SerializationUtils.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSqlQuery _stmt = RoomSqlQuery.acquire(_argCount, _sql);
        int _argIndex = 1;
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = CursorUtils.copyWindowedCursor(__db, _stmt, false);
        try {
            final int _itemKeyIndex = CursorColumns.indexOf(_cursor, "channelId");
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
                    // publishDate is read as a primitive without a null check, so a NULL in this
                    // column reads as 0.
                    final long _tmpPublishDate = _cursor.getLong(5);
                    final String _tmpCategory;
                    if (_cursor.isNull(6)) {
                        _tmpCategory = null;
                    } else {
                        _tmpCategory = _cursor.getString(6);
                    }
                    final Long _tmpReadDate;
                    if (_cursor.isNull(7)) {
                        _tmpReadDate = null;
                    } else {
                        _tmpReadDate = _cursor.getLong(7);
                    }
                    final PushImageInfo _tmpImage;
                    // The image is null only when url, externalUrl and data are all NULL. If any
                    // one of them is set, a PushImageInfo is built with the missing fields left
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
                        _tmpImage = new PushImageInfo(_tmpUrl, _tmpExternalUrl, _tmpData);
                    }
                    final RssItem _item_1 = new RssItem(_tmpId, _tmpChannelId, _tmpTitle, _tmpLink, _tmpDescription, _tmpPublishDate, _tmpImage, _tmpCategory, _tmpReadDate);
                    _tmpList.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void updateItemImageData(final String itemId,
            final byte[] imageData) {
        // This is a blocking write, so it must run off the main thread.
        __db.assertNotMainThread();
        final SqlStatement _stmt = itemIconUpdater.acquire();
        int _argIndex = 1;
        // Parameter 1 is the image blob and parameter 2 is the item id, matching the order of the
        // shared update statement.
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
            // The pooled statement is handed back in the finally block so it is released even if
            // the update throws.
            itemIconUpdater.release(_stmt);
        }
    }

    @Override
    public AboFlow observeChannelsWithPush() {
        // Both a NULL and an empty pushId are excluded.
        final String _sql = "SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0";
        final RoomSqlQuery _statement = RoomSqlQuery.acquire(0, _sql);
        // This flow also watches "event", unlike observePushChannelsLive, so event inserts make it
        // emit again.
        return BuiltinSerializers.createFlow(__db, new String[] {"event", "item", "channel"}, new ObserveChannelsWithPush(this, _statement));
    }

    @Override
    public Object deleteItemsOfChannel(final String channelId,
            final ItemContinuation $completion) {
        return BuiltinSerializers.execute(__db, new DeleteItemsOfChannel(this, channelId), $completion);
    }

    @Override
    public void insertItems(final RssItem... items) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            itemInsertAdapter.insertAll(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Object setEventVisitDate(final String channelId, final long visitDate,
            final EventVisitContinuation $completion) {
        return BuiltinSerializers.execute(__db, new SetEventVisitDate(this, visitDate, channelId), $completion);
    }

    @Override
    public LiveQuery observePushChannelsLive() {
        final String _sql = "SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0";
        final RoomSqlQuery _statement = RoomSqlQuery.acquire(0, _sql);
        // The live query is registered on "item" and "channel" only, so changes to events do not
        // refresh it.
        return __db.invalidationTracker.createLiveData(new String[] {"item", "channel"}, true, new ObservePushChannelsLive(this, _statement));
    }

    @Override
    public String getChannelIdByPushId(final String pushId) {
        final String _sql = "SELECT id FROM channel WHERE pushId = ? LIMIT 1";
        final RoomSqlQuery _statement = RoomSqlQuery.acquire(1, _sql);
        int _argIndex = 1;
        if (pushId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pushId);
        }
        // The statement is bound before the thread check, but it is released in finally either
        // way.
        __db.assertNotMainThread();
        final Cursor _cursor = CursorUtils.copyWindowedCursor(__db, _statement, false);
        try {
            final String _result;
            // Returns null both when no channel matches and when the matching id is NULL.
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
            _statement.release();
        }
    }

    @Override
    public Object insertEvents(final RssEvent[] events,
            final PushContinuation $completion) {
        return BuiltinSerializers.execute(__db, new RssEventBatchWriter(this, events), $completion);
    }

    @Override
    public ArrayList getAllChannels() {
        final String _sql = "SELECT * FROM channel ORDER BY listPosition";
        final RoomSqlQuery _statement = RoomSqlQuery.acquire(0, _sql);
        __db.assertNotMainThread();
        final Cursor _cursor = CursorUtils.copyWindowedCursor(__db, _statement, false);
        try {
            // Columns are looked up by name because of SELECT *, and a missing column throws
            // instead of being skipped.
            final int _cursorIndexOfId = CursorColumns.indexOfOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorColumns.indexOfOrThrow(_cursor, "name");
            final int _cursorIndexOfUrl = CursorColumns.indexOfOrThrow(_cursor, "url");
            final int _cursorIndexOfLink = CursorColumns.indexOfOrThrow(_cursor, "link");
            final int _cursorIndexOfSubscribable = CursorColumns.indexOfOrThrow(_cursor, "subscribable");
            final int _cursorIndexOfAutomaticDisplay = CursorColumns.indexOfOrThrow(_cursor, "automaticDisplay");
            final int _cursorIndexOfDescription = CursorColumns.indexOfOrThrow(_cursor, "description");
            final int _cursorIndexOfPublishDate = CursorColumns.indexOfOrThrow(_cursor, "publishDate");
            final int _cursorIndexOfListPosition = CursorColumns.indexOfOrThrow(_cursor, "listPosition");
            final int _cursorIndexOfPushId = CursorColumns.indexOfOrThrow(_cursor, "pushId");
            final int _cursorIndexOfAutoSubscribed = CursorColumns.indexOfOrThrow(_cursor, "autoSubscribed");
            final int _cursorIndexOfHasSubscribed = CursorColumns.indexOfOrThrow(_cursor, "hasSubscribed");
            final int _cursorIndexOfImageUrl = CursorColumns.indexOfOrThrow(_cursor, "image_url");
            final int _cursorIndexOfImageExternalUrl = CursorColumns.indexOfOrThrow(_cursor, "image_externalUrl");
            final int _cursorIndexOfImageData = CursorColumns.indexOfOrThrow(_cursor, "image_data");
            // The list is pre-sized to the row count, since every row becomes one channel.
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
                // Boolean columns are stored as integers, and any non-zero value reads as true.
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
                // publishDate and listPosition are primitives, so NULL values read as 0.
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
                final PushImageInfo _tmpIcon;
                // The icon is left null only when all three image columns are NULL.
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
                    _tmpIcon = new PushImageInfo(_tmpUrl_1, _tmpExternalUrl, _tmpData);
                }
                final RssChannel _item = new RssChannel(_tmpId, _tmpName, _tmpUrl, _tmpLink, _tmpSubscribable, _tmpAutomaticDisplay, _tmpDescription, _tmpPublishDate, _tmpListPosition, _tmpIcon, _tmpPushId, _tmpAutoSubscribed, _tmpHasSubscribed);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public AboFlow observeChannelById(final String id) {
        final String _sql = "SELECT * FROM channel WHERE id = ? LIMIT 1";
        final RoomSqlQuery _statement = RoomSqlQuery.acquire(1, _sql);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        return BuiltinSerializers.createFlow(__db, new String[] {"item", "channel"}, new ObserveChannelById(this, _statement));
    }

    @Override
    public LiveQuery observeNextUnreadAutoItem() {
        // Returns at most one unread item from a channel with automaticDisplay set. There is no
        // ORDER BY, so which item comes back when several qualify is not fixed.
        final String _sql = "SELECT item.* FROM item INNER JOIN channel ON channel.id = item.channelId WHERE automaticDisplay = 1 AND (item.readDate IS NULL OR item.readDate < item.publishDate) LIMIT 1";
        final RoomSqlQuery _statement = RoomSqlQuery.acquire(0, _sql);
        return __db.invalidationTracker.createLiveData(new String[] {"item", "channel"}, false, new ObserveNextUnreadAutoItem(this, _statement));
    }

    @Override
    public TalnolorDateTime getEventVisitDate(final String id) {
        final String _sql = "SELECT visitDate FROM event WHERE id = ? LIMIT 1";
        final RoomSqlQuery _statement = RoomSqlQuery.acquire(1, _sql);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotMainThread();
        final Cursor _cursor = CursorUtils.copyWindowedCursor(__db, _statement, false);
        try {
            final TalnolorDateTime _result;
            // Returns null when no event has this id, and also when its visitDate is NULL.
            if (_cursor.moveToFirst()) {
                final Long _tmp;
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

    @Override
    public Object clearEvents(final ClearContinuation $completion) {
        return BuiltinSerializers.execute(__db, new ClearEvents(this), $completion);
    }

    @Override
    public Object setItemReadDate(final String readDate,
            final String itemId, final ItemContinuation $completion) {
        return BuiltinSerializers.execute(__db, new SetItemReadDate(this, itemId, readDate), $completion);
    }

    @Override
    public long insertChannel(final RssChannel channel) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        long _result;
        try {
            final ChannelInsertAdapter _adapter = channelInsertAdapter;
            final SqlStatement _stmt = _adapter.acquire();
            try {
                // The adapter statement is released before the transaction ends. Because the
                // insert uses INSERT OR REPLACE, an existing channel with the same key is
                // overwritten.
                _adapter.bind(_stmt, channel);
                _result = _stmt.executeInsert();
            } finally {
                _adapter.release(_stmt);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _result;
    }

    @Override
    public void updateChannelIconData(final String channelId,
            final byte[] imageData) {
        __db.assertNotMainThread();
        // The statement binds the blob as parameter 1 and the channel id as parameter 2.
        final SqlStatement _stmt = channelIconUpdater.acquire();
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
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            channelIconUpdater.release(_stmt);
        }
    }

    @Override
    public Object fetchChannelById(final String id,
            final ChannelContinuation $completion) {
        return BuiltinSerializers.execute(__db, new FetchChannelById(this, id), $completion);
    }

    @Override
    public Object loadChannelById(final String id,
            final BaseContinuation $completion) {
        final String _sql = "SELECT * FROM channel WHERE id = ? LIMIT 1";
        final RoomSqlQuery _statement = RoomSqlQuery.acquire(1, _sql);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final BaseContinuation cont = $completion;
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return BuiltinSerializers.executeCancellable(__db, true, _cancellationSignal, new LoadChannelById(this, _statement), cont);
    }

    @Override
    public Object getPushChannels(
            final PushContinuation $completion) {
        final String _sql = "SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0";
        final RoomSqlQuery _statement = RoomSqlQuery.acquire(0, _sql);
        final PushContinuation cont = $completion;
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return BuiltinSerializers.executeCancellable(__db, true, _cancellationSignal, new GetPushChannels(this, _statement), cont);
    }

    @Override
    public void deleteChannelsNotIn(final ArrayList ids) {
        __db.assertNotMainThread();
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM channel WHERE id NOT IN (");
        final int _inputSize = ids.size();
        SerializationUtils.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // A new statement is compiled on every call because the placeholder count depends on how
        // many ids are passed.
        final SqlStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : (ArrayList<String>) ids) {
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

    @Override
    public void updateItems(final RssItem... items) {
        // All items are updated in one transaction, so either every update is kept or none are.
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            itemUpdateAdapter.updateAll(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public boolean hasUnvisitedEvents() {
        final String _sql = "SELECT EXISTS(SELECT * FROM event WHERE visitDate IS NULL LIMIT 1)";
        final RoomSqlQuery _statement = RoomSqlQuery.acquire(0, _sql);
        __db.assertNotMainThread();
        final Cursor _cursor = CursorUtils.copyWindowedCursor(__db, _statement, false);
        try {
            final boolean _result;
            // EXISTS always returns one row, so the false branch is only a fallback.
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
            _statement.release();
        }
    }

    @Override
    public boolean hasPushChannels() {
        final String _sql = "SELECT EXISTS (SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0 LIMIT 1)";
        final RoomSqlQuery _statement = RoomSqlQuery.acquire(0, _sql);
        __db.assertNotMainThread();
        final Cursor _cursor = CursorUtils.copyWindowedCursor(__db, _statement, false);
        try {
            final boolean _result;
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
            _statement.release();
        }
    }

    @Override
    public Object updateEventVisitDate(final String channelId, final long visitDate,
            final BaseContinuation $completion) {
        return BuiltinSerializers.execute(__db, new UpdateEventVisitDate(this, visitDate, channelId), $completion);
    }

    @Override
    public void deleteItemsNotIn(final ArrayList channelIds) {
        __db.assertNotMainThread();
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM item WHERE channelId NOT IN (");
        final int _inputSize = channelIds.size();
        SerializationUtils.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SqlStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : (ArrayList<String>) channelIds) {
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

    @Override
    public Object clearItems(
            final ClearContinuation $completion) {
        return BuiltinSerializers.execute(__db, new ClearItems(this), $completion);
    }
}
