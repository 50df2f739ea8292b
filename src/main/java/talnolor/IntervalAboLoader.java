/*
 * Loads interval push subscriptions together with their push events inside one database
 * transaction. The Room query cursor is scanned twice. The first pass collects each row's id into
 * a map of empty lists, which the DAO helper then fills with events. The second pass builds an
 * IntervalPushAbo per row and pairs it with its event list. The transaction is marked successful
 * only after every row is read, and the cursor is closed and the transaction ended even when
 * reading throws. The query is released when this object is finalized.
 */
package talnolor;

import androidx.room.util.DBUtil;
import android.database.Cursor;

import de.talnolor.data.IntervalPushAbo;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import androidx.collection.ArrayMap;
import androidx.room.RoomSQLiteQuery;

public final class IntervalAboLoader implements Callable {
    public final PushAboDaoImpl helper;
    public final RoomSQLiteQuery query;

    public IntervalAboLoader(PushAboDaoImpl pushAboDaoImpl, RoomSQLiteQuery query) {
        this.helper = pushAboDaoImpl;
        this.query = query;
    }

    @Override
    public final Object call() {
        // The abo rows and their events are both read inside this one transaction.
        this.helper.database.beginTransaction();
        try {
            // With the copy flag set, DBUtil may return an in-memory copy of the result rows.
            Cursor copyWindowedCursor = DBUtil.query(this.helper.database, this.query, true);
            try {
                // Each column is looked up by name once, so a missing column throws here instead
                // of on some later row.
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "reqParams");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "id");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "status");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "selectedWeekdays");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "partDescription");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "monitorFlags");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "endDate");
                int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "subscribedChannelIds");
                int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "noSound");
                int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "pauseLimit");
                int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "notifyDepartureWithoutRTMin");
                int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "notifyLeadTime");
                int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "notifyInitialDelay");
                // Maps each abo id to the list that will receive its push events.
                ArrayMap arrayMap = new ArrayMap<>();
                while (copyWindowedCursor.moveToNext()) {
                    String string = copyWindowedCursor.getString(columnIndexOrThrow2);
                    // Rows that repeat an id reuse the first list created for it.
                    if (arrayMap.getOrDefault(string, null) == null) {
                        arrayMap.put(string, new ArrayList());
                    }
                }
                // Rewinds the cursor so the second pass starts again from the first row.
                copyWindowedCursor.moveToPosition(-1);
                // Events are read back from this same map below, so this call must come between
                // the two passes.
                this.helper.fillPushEventsByAboId(arrayMap);
                // Sized to the row count, since exactly one entry is added per row.
                ArrayList arrayList = new ArrayList(copyWindowedCursor.getCount());
                while (copyWindowedCursor.moveToNext()) {
                    IntervalPushAbo intervalPushAbo = null;
                    // An abo is built only if at least one of the thirteen columns is non-null. A
                    // row where all of them are null still gets an entry, with a null abo.
                    if (!copyWindowedCursor.isNull(columnIndexOrThrow) || !copyWindowedCursor.isNull(columnIndexOrThrow2) || !copyWindowedCursor.isNull(columnIndexOrThrow3) || !copyWindowedCursor.isNull(columnIndexOrThrow4) || !copyWindowedCursor.isNull(columnIndexOrThrow5) || !copyWindowedCursor.isNull(columnIndexOrThrow6) || !copyWindowedCursor.isNull(columnIndexOrThrow7) || !copyWindowedCursor.isNull(columnIndexOrThrow8) || !copyWindowedCursor.isNull(columnIndexOrThrow9) || !copyWindowedCursor.isNull(columnIndexOrThrow10) || !copyWindowedCursor.isNull(columnIndexOrThrow11) || !copyWindowedCursor.isNull(columnIndexOrThrow12) || !copyWindowedCursor.isNull(columnIndexOrThrow13)) {
                        String string2;
                        if (copyWindowedCursor.isNull(columnIndexOrThrow)) {
                            string2 = null;
                        } else {
                            string2 = copyWindowedCursor.getString(columnIndexOrThrow);
                        }
                        // A null request string is passed to the converter unchanged.
                        ConnectionRequest connectionRequestParamsFromString = PushConverters.connectionRequestParamsFromString(string2);
                        IntervalPushAbo intervalPushAbo2 = new IntervalPushAbo(connectionRequestParamsFromString);
                        String string3 = copyWindowedCursor.isNull(columnIndexOrThrow2) ? null : copyWindowedCursor.getString(columnIndexOrThrow2);
                        intervalPushAbo2.setId(string3);
                        String string4 = copyWindowedCursor.isNull(columnIndexOrThrow3) ? null : copyWindowedCursor.getString(columnIndexOrThrow3);
                        intervalPushAbo2.setStatus(EnumListConverters.statusFromString(string4));
                        String string5 = copyWindowedCursor.isNull(columnIndexOrThrow4) ? null : copyWindowedCursor.getString(columnIndexOrThrow4);
                        intervalPushAbo2.setSelectedWeekdays(EnumListConverters.weekdaysFromString(string5));
                        String string6 = copyWindowedCursor.isNull(columnIndexOrThrow5) ? null : copyWindowedCursor.getString(columnIndexOrThrow5);
                        intervalPushAbo2.setPartDescription(string6);
                        String string7 = copyWindowedCursor.isNull(columnIndexOrThrow6) ? null : copyWindowedCursor.getString(columnIndexOrThrow6);
                        intervalPushAbo2.setMonitorFlags(EnumListConverters.stringListFromString(string7));
                        // Timestamps are boxed so that a null column reaches the converter as null
                        // instead of 0.
                        intervalPushAbo2.setEndDate(PushConverters.myCalendarFromTimestamp(copyWindowedCursor.isNull(columnIndexOrThrow7) ? null : Long.valueOf(copyWindowedCursor.getLong(columnIndexOrThrow7))));
                        String string8 = copyWindowedCursor.isNull(columnIndexOrThrow8) ? null : copyWindowedCursor.getString(columnIndexOrThrow8);
                        intervalPushAbo2.setSubscribedChannelIds(EnumListConverters.stringListFromString(string8));
                        boolean noSound = false;
                        // The flag is stored as an integer; any non-zero value means true.
                        if (copyWindowedCursor.getInt(columnIndexOrThrow9) != 0) {
                            noSound = true;
                        }
                        intervalPushAbo2.setNoSound(noSound);
                        intervalPushAbo2.setPauseLimit(PushConverters.myCalendarFromTimestamp(copyWindowedCursor.isNull(columnIndexOrThrow10) ? null : Long.valueOf(copyWindowedCursor.getLong(columnIndexOrThrow10))));
                        intervalPushAbo2.setNotifyDepartureWithoutRTMin(copyWindowedCursor.getInt(columnIndexOrThrow11));
                        intervalPushAbo2.setNotifyLeadTime(copyWindowedCursor.getInt(columnIndexOrThrow12));
                        intervalPushAbo2.setNotifyInitialDelay(copyWindowedCursor.getInt(columnIndexOrThrow13));
                        intervalPushAbo = intervalPushAbo2;
                    }
                    // Looks up this row's event list by id. A missing entry falls back to a fresh
                    // empty list, so no result ever holds a null event list.
                    String string9 = copyWindowedCursor.getString(columnIndexOrThrow2);
                    ArrayList arrayList2 = (ArrayList) arrayMap.getOrDefault(string9, null);
                    if (arrayList2 == null) {
                        arrayList2 = new ArrayList();
                    }
                    arrayList.add(new IntervalAboWithEvents(intervalPushAbo, arrayList2));
                }
                // Marked only after every row is built, so a thrown exception ends the transaction
                // without success.
                this.helper.database.setTransactionSuccessful();
                return arrayList;
            } finally {
                // The cursor is closed before the transaction ends, however the block exits.
                copyWindowedCursor.close();
            }
        } finally {
            this.helper.database.endTransaction();
        }
    }

    @Override
    public final void finalize() {
        // Returns the pooled query object when this loader is garbage-collected.
        this.query.release();
    }
}
