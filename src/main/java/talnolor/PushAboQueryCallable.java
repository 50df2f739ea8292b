/*
 * Room query callable that loads interval push subscriptions together with their push events
 * inside one transaction. A first pass over the cursor collects one empty event list per
 * subscription id, and the DAO then fills those lists. A second pass over the rewound cursor
 * builds one IntervalAboWithEvents per row. The query object is released in finalize, not in call.
 */
package talnolor;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import androidx.collection.ArrayMap;

public final class PushAboQueryCallable implements Callable {
    public final PushAboDaoImpl dao;
    public final RoomSQLiteQuery roomQuery;

    public PushAboQueryCallable(PushAboDaoImpl pushAboStore, RoomSQLiteQuery query) {
        this.dao = pushAboStore;
        this.roomQuery = query;
    }

    @Override
    public final void finalize() {
        this.roomQuery.release();
    }

    @Override
    public final Object call() {
        // A single transaction covers both the main query and the event lookup, so both read the
        // same database state.
        this.dao.database.beginTransaction();
        ArrayList arrayList;
        try {
            Cursor queryRows = DBUtil.query(this.dao.database, this.roomQuery, true);
            try {
                // Each column index is resolved once by name. A missing column throws before any
                // row is read, instead of failing per row.
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(queryRows, "reqParams");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(queryRows, "id");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(queryRows, "status");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(queryRows, "selectedWeekdays");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(queryRows, "partDescription");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(queryRows, "monitorFlags");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(queryRows, "endDate");
                int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(queryRows, "subscribedChannelIds");
                int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(queryRows, "noSound");
                int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(queryRows, "pauseLimit");
                int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(queryRows, "notifyDepartureWithoutRTMin");
                int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(queryRows, "notifyLeadTime");
                int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(queryRows, "notifyInitialDelay");
                ArrayMap<String, ArrayList<PushEvent>> arrayMap = new ArrayMap<>();
                // First pass: each distinct id gets one key. Rows that repeat an id share the same
                // list and so receive the same events.
                while (queryRows.moveToNext()) {
                    String aboId = queryRows.getString(columnIndexOrThrow2);
                    if (arrayMap.getOrDefault(aboId, null) == null) {
                        arrayMap.put(aboId, new ArrayList<>());
                    }
                }
                // Rewinds to before the first row, so the second pass's moveToNext starts again at
                // row 0.
                queryRows.moveToPosition(-1);
                // The DAO fills the lists in place, and these same list objects are attached to
                // the results below.
                this.dao.fillPushEventsByAboId(arrayMap);
                // Sized to the row count because every row yields exactly one result, even a row
                // whose columns are all null.
                arrayList = new ArrayList(queryRows.getCount());
                while (queryRows.moveToNext()) {
                    IntervalPushAbo intervalPushAbo = null;
                    // The entity is built only when at least one column is non-null. A row with
                    // every column null still yields a result, with a null subscription and its
                    // event list.
                    if (!queryRows.isNull(columnIndexOrThrow) || !queryRows.isNull(columnIndexOrThrow2) || !queryRows.isNull(columnIndexOrThrow3) || !queryRows.isNull(columnIndexOrThrow4) || !queryRows.isNull(columnIndexOrThrow5) || !queryRows.isNull(columnIndexOrThrow6) || !queryRows.isNull(columnIndexOrThrow7) || !queryRows.isNull(columnIndexOrThrow8) || !queryRows.isNull(columnIndexOrThrow9) || !queryRows.isNull(columnIndexOrThrow10) || !queryRows.isNull(columnIndexOrThrow11) || !queryRows.isNull(columnIndexOrThrow12) || !queryRows.isNull(columnIndexOrThrow13)) {
                        String reqParamsString = queryRows.isNull(columnIndexOrThrow) ? null : queryRows.getString(columnIndexOrThrow);
                        ConnectionRequest connectionRequestParamsFromString = PushConverters.connectionRequestParamsFromString(reqParamsString);
                        IntervalPushAbo abo = new IntervalPushAbo(connectionRequestParamsFromString);
                        abo.setId(queryRows.isNull(columnIndexOrThrow2) ? null : queryRows.getString(columnIndexOrThrow2));
                        String statusString = queryRows.isNull(columnIndexOrThrow3) ? null : queryRows.getString(columnIndexOrThrow3);
                        abo.setStatus(EnumListConverters.statusFromString(statusString));
                        abo.setSelectedWeekdays(EnumListConverters.weekdaysFromString(queryRows.isNull(columnIndexOrThrow4) ? null : queryRows.getString(columnIndexOrThrow4)));
                        abo.setPartDescription(queryRows.isNull(columnIndexOrThrow5) ? null : queryRows.getString(columnIndexOrThrow5));
                        abo.setMonitorFlags(EnumListConverters.stringListFromString(queryRows.isNull(columnIndexOrThrow6) ? null : queryRows.getString(columnIndexOrThrow6)));
                        // Null timestamps are passed on as null, so the converter decides how an
                        // absent end date or pause limit is represented.
                        abo.setEndDate(PushConverters.myCalendarFromTimestamp(queryRows.isNull(columnIndexOrThrow7) ? null : Long.valueOf(queryRows.getLong(columnIndexOrThrow7))));
                        abo.setSubscribedChannelIds(EnumListConverters.stringListFromString(queryRows.isNull(columnIndexOrThrow8) ? null : queryRows.getString(columnIndexOrThrow8)));
                        // noSound is stored as an integer, so any non-zero value, such as 1, reads
                        // as true.
                        abo.setNoSound(queryRows.getInt(columnIndexOrThrow9) != 0);
                        abo.setPauseLimit(PushConverters.myCalendarFromTimestamp(queryRows.isNull(columnIndexOrThrow10) ? null : Long.valueOf(queryRows.getLong(columnIndexOrThrow10))));
                        abo.setNotifyDepartureWithoutRTMin(queryRows.getInt(columnIndexOrThrow11));
                        abo.setNotifyLeadTime(queryRows.getInt(columnIndexOrThrow12));
                        abo.setNotifyInitialDelay(queryRows.getInt(columnIndexOrThrow13));
                        intervalPushAbo = abo;
                    }
                    String eventKey = queryRows.getString(columnIndexOrThrow2);
                    ArrayList<PushEvent> orDefault = arrayMap.getOrDefault(eventKey, null);
                    // An id with no entry in the map gets a fresh empty list, so the result never
                    // carries a null list.
                    if (orDefault == null) {
                        orDefault = new ArrayList<>();
                    }
                    arrayList.add(new IntervalAboWithEvents(intervalPushAbo, orDefault));
                }
                // The transaction is marked successful only after every row has converted. An
                // exception in any converter skips this line, so endTransaction ends the
                // transaction without committing.
                this.dao.database.setTransactionSuccessful();
            } finally {
                // The cursor is closed before the transaction ends, whether or not conversion
                // succeeded.
                queryRows.close();
            }
        } finally {
            this.dao.database.endTransaction();
        }
        return arrayList;
    }
}
