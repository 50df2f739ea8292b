/*
 * Runs a prepared Room query inside a transaction and turns each row into a ConnectionPushAbo
 * paired with its push events. It makes two passes over the cursor. The first collects every id as
 * a key in a map with an empty event list, and dao.fillPushEventsByAboId fills those lists. The
 * second rewinds the cursor and converts each row field by field through PushConverters and
 * EnumListConverters. call never releases the statement; that happens only in finalize.
 */
package talnolor;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.collection.ArrayMap;
import android.database.Cursor;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Produces one result entry per cursor row, in cursor order, each holding the abo (possibly null)
 * and its event list.
 */
public final class ConnectionPushAboLoader implements Callable<List<PushAboWithEvents<ConnectionPushAbo>>> {
    public final PushAboDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public ConnectionPushAboLoader(final PushAboDaoImpl dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * Releases the query only when this object is garbage-collected, so the statement stays usable
     * across calls to call.
     */
    @Override
    public final void finalize() {
        this.statement.release();
    }

    @Override
    public final List<PushAboWithEvents<ConnectionPushAbo>> call() throws Exception {
        // One transaction covers the row read and the event lookup, so both see the same database
        // state.
        this.dao.database.beginTransaction();
        Cursor cur = null;
        List<PushAboWithEvents<ConnectionPushAbo>> result;
        try {
            cur = DBUtil.query(this.dao.database, this.statement, true);
            // Each lookup throws if the query lacks that column, so a mismatched query fails
            // before any row is read.
            final int idx = CursorUtil.getColumnIndexOrThrow(cur, "connection");
            final int idx2 = CursorUtil.getColumnIndexOrThrow(cur, "reqParams");
            final int idx3 = CursorUtil.getColumnIndexOrThrow(cur, "id");
            final int idx4 = CursorUtil.getColumnIndexOrThrow(cur, "checksum");
            final int idx5 = CursorUtil.getColumnIndexOrThrow(cur, "checksumAnyDay");
            final int idx6 = CursorUtil.getColumnIndexOrThrow(cur, "isNavigationAbo");
            final int idx7 = CursorUtil.getColumnIndexOrThrow(cur, "status");
            final int idx8 = CursorUtil.getColumnIndexOrThrow(cur, "selectedWeekdays");
            final int idx9 = CursorUtil.getColumnIndexOrThrow(cur, "partDescription");
            final int idx10 = CursorUtil.getColumnIndexOrThrow(cur, "monitorFlags");
            final int idx11 = CursorUtil.getColumnIndexOrThrow(cur, "endDate");
            final int idx12 = CursorUtil.getColumnIndexOrThrow(cur, "subscribedChannelIds");
            final int idx13 = CursorUtil.getColumnIndexOrThrow(cur, "noSound");
            final int idx14 = CursorUtil.getColumnIndexOrThrow(cur, "pauseLimit");
            final int idx15 = CursorUtil.getColumnIndexOrThrow(cur, "notifyDepartureWithoutRTMin");
            final int idx16 = CursorUtil.getColumnIndexOrThrow(cur, "notifyLeadTime");
            final int idx17 = CursorUtil.getColumnIndexOrThrow(cur, "notifyInitialDelay");
            // Maps each abo id to the list that fillPushEventsByAboId fills in place.
            final ArrayMap<String, ArrayList<PushEvent>> _collectionEvent = new ArrayMap<>();
            while (cur.moveToNext()) {
                final String tmpKey = cur.getString(idx3);
                // Rows that share an id get a single list: only the first occurrence creates it.
                if (_collectionEvent.getOrDefault(tmpKey, null) == null) {
                    _collectionEvent.put(tmpKey, new ArrayList<PushEvent>());
                }
            }
            // Rewinds to before the first row; without this the second loop's first moveToNext
            // would fail and the result would be empty.
            cur.moveToPosition(-1);
            this.dao.fillPushEventsByAboId(_collectionEvent);
            // Sized to the row count, since each row adds exactly one entry.
            final ArrayList<PushAboWithEvents<ConnectionPushAbo>> _result = new ArrayList<>(cur.getCount());
            while (cur.moveToNext()) {
                List<PushEvent> tmpPushEventsCollection = null;
                ConnectionPushAbo _item = null;
                // When all 17 mapped columns are null, the item is null, but the row still gets an
                // entry with an event list.
                if (cur.isNull(idx) && cur.isNull(idx2) && cur.isNull(idx3) && cur.isNull(idx4) && cur.isNull(idx5) && cur.isNull(idx6) && cur.isNull(idx7) && cur.isNull(idx8) && cur.isNull(idx9) && cur.isNull(idx10) && cur.isNull(idx11) && cur.isNull(idx12) && cur.isNull(idx13) && cur.isNull(idx14) && cur.isNull(idx15) && cur.isNull(idx16) && cur.isNull(idx17)) {
                    _item = null;
                } else {
                    final String tmpConnection = cur.isNull(idx) ? null : cur.getString(idx);
                    final Connection _tmpConnection = PushConverters.connectionFromString(tmpConnection);
                    final String tmpReqParams = cur.isNull(idx2) ? null : cur.getString(idx2);
                    final ConnectionRequest _tmpReqParams = PushConverters.connectionRequestParamsFromString(tmpReqParams);
                    _item = new ConnectionPushAbo(_tmpConnection, _tmpReqParams);
                    final String tmpId = cur.isNull(idx3) ? null : cur.getString(idx3);
                    _item.setId(tmpId);
                    final String tmpChecksum = cur.isNull(idx4) ? null : cur.getString(idx4);
                    _item.setChecksum(tmpChecksum);
                    final String tmpChecksumAnyDay = cur.isNull(idx5) ? null : cur.getString(idx5);
                    _item.setChecksumAnyDay(tmpChecksumAnyDay);
                    // Stored as an integer: 1 becomes true and 0 becomes false. Any non-zero value
                    // counts as true.
                    final int tmp = cur.getInt(idx6);
                    _item.setNavigationAbo(tmp != 0);
                    final String tmpStatus = cur.isNull(idx7) ? null : cur.getString(idx7);
                    final PushAbo.AboStatus _tmpStatus = EnumListConverters.statusFromString(tmpStatus);
                    _item.setStatus(_tmpStatus);
                    final String tmpSelectedWeekdays = cur.isNull(idx8) ? null : cur.getString(idx8);
                    final boolean[] _tmpSelectedWeekdays = EnumListConverters.weekdaysFromString(tmpSelectedWeekdays);
                    _item.setSelectedWeekdays(_tmpSelectedWeekdays);
                    final String tmpPartDescription = cur.isNull(idx9) ? null : cur.getString(idx9);
                    _item.setPartDescription(tmpPartDescription);
                    final String tmpMonitorFlags = cur.isNull(idx10) ? null : cur.getString(idx10);
                    final List<String> _tmpMonitorFlags = EnumListConverters.stringListFromString(tmpMonitorFlags);
                    _item.setMonitorFlags(_tmpMonitorFlags);
                    // Read as a nullable Long so a missing end date reaches the converter as null
                    // rather than 0.
                    final Long tmpEndDate = cur.isNull(idx11) ? null :
                            cur.getLong(idx11);
                    final TalnolorDateTime tmpGCalendar = PushConverters.myCalendarFromTimestamp(tmpEndDate);
                    _item.setEndDate(tmpGCalendar);
                    final String tmpSubscribedChannelIds = cur.isNull(idx12) ? null : cur.getString(idx12);
                    final List<String> _tmpSubscribedChannelIds = EnumListConverters.stringListFromString(tmpSubscribedChannelIds);
                    _item.setSubscribedChannelIds(_tmpSubscribedChannelIds);
                    final int tmp_1 = cur.getInt(idx13);
                    _item.setNoSound(tmp_1 != 0);
                    final Long tmpPauseLimit = cur.isNull(idx14) ? null :
                            cur.getLong(idx14);
                    final TalnolorDateTime tmpGCalendar_1 = PushConverters.myCalendarFromTimestamp(tmpPauseLimit);
                    _item.setPauseLimit(tmpGCalendar_1);
                    // These three integers are read without a null check, unlike the string and
                    // date columns.
                    final int tmpNotifyDepartureWithoutRTMin = cur.getInt(idx15);
                    _item.setNotifyDepartureWithoutRTMin(tmpNotifyDepartureWithoutRTMin);
                    final int tmpNotifyLeadTime = cur.getInt(idx16);
                    _item.setNotifyLeadTime(tmpNotifyLeadTime);
                    final int tmpNotifyInitialDelay = cur.getInt(idx17);
                    _item.setNotifyInitialDelay(tmpNotifyInitialDelay);
                }
                // The id is read again to find the events that the first pass prepared for it.
                tmpPushEventsCollection = _collectionEvent.getOrDefault(cur.getString(idx3), null);
                // Ensures the wrapper always gets a list, even when the id has no entry in the
                // map.
                if (tmpPushEventsCollection == null) {
                    tmpPushEventsCollection = new ArrayList<PushEvent>();
                }
                _result.add(new PushAboWithEvents<ConnectionPushAbo>(_item, (ArrayList) tmpPushEventsCollection));
            }
            // Marks success only after every row converted; an exception before this skips it, so
            // endTransaction does not commit.
            this.dao.database.setTransactionSuccessful();
            result = _result;
        } finally {
            if (cur != null) {
                cur.close();
            }
            this.dao.database.endTransaction();
        }
        return result;
    }
}
