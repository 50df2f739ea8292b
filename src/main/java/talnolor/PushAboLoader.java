/*
 * Loads push subscriptions with their events inside one database transaction. call reads the query
 * result twice: the first pass collects every id into a map of empty event lists, the DAO fills
 * those lists, and the second pass builds one subscription per row from its columns and pairs it
 * with its events. The transaction is marked successful only after both passes finish, and
 * finalize releases the query.
 */
package talnolor;

import android.database.Cursor;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each call runs the query again and returns a new list.
 */
public final class PushAboLoader implements Callable<List<AboWithEvents>> {

    public final PushAboDaoImpl database;
    public final RoomSqlQuery query;

    public PushAboLoader(PushAboDaoImpl pushAboDao, RoomSqlQuery query) {
        database = pushAboDao;
        this.query = query;
    }

    @Override
    public final List<AboWithEvents> call() {
        PushAboDaoImpl dao = database;
        // The transaction covers both passes and the event fill, so they all read the same data;
        // it is ended in the outer finally.
        dao.database.beginTransaction();
        try {
            ConnectionPushAbo aboItem;
            Cursor openWindowedCursor = CursorUtils.copyWindowedCursor(dao.database, query, true);
            try {
                int columnIndex = CursorUtil.getColumnIndex(openWindowedCursor, "connection");
                int columnIndex2 = CursorUtil.getColumnIndex(openWindowedCursor, "reqParams");
                int columnIndex3 = CursorUtil.getColumnIndex(openWindowedCursor, "id");
                int columnIndex4 = CursorUtil.getColumnIndex(openWindowedCursor, "checksum");
                int columnIndex5 = CursorUtil.getColumnIndex(openWindowedCursor, "checksumAnyDay");
                int columnIndex6 = CursorUtil.getColumnIndex(openWindowedCursor, "isNavigationAbo");
                int columnIndex7 = CursorUtil.getColumnIndex(openWindowedCursor, "status");
                int columnIndex8 = CursorUtil.getColumnIndex(openWindowedCursor, "selectedWeekdays");
                int columnIndex9 = CursorUtil.getColumnIndex(openWindowedCursor, "partDescription");
                int columnIndex10 = CursorUtil.getColumnIndex(openWindowedCursor, "monitorFlags");
                int columnIndex11 = CursorUtil.getColumnIndex(openWindowedCursor, "endDate");
                int columnIndex12 = CursorUtil.getColumnIndex(openWindowedCursor, "subscribedChannelIds");
                int columnIndex13 = CursorUtil.getColumnIndex(openWindowedCursor, "noSound");
                int columnIndex14 = CursorUtil.getColumnIndex(openWindowedCursor, "pauseLimit");
                int columnIndex15 = CursorUtil.getColumnIndex(openWindowedCursor, "notifyDepartureWithoutRTMin");
                int columnIndex16 = CursorUtil.getColumnIndex(openWindowedCursor, "notifyLeadTime");
                // i is just another name for the notifyDepartureWithoutRTMin index; it is used in
                // the null test and in the setter.
                int i = columnIndex15;
                int columnIndex17 = CursorUtil.getColumnIndex(openWindowedCursor, "notifyInitialDelay");
                // Maps each subscription id to its list of events.
                EventListMap<String, ArrayList<PushEvent>> eventListMap = new EventListMap<>();
                while (openWindowedCursor.moveToNext()) {
                    String string = openWindowedCursor.getString(columnIndex3);
                    // An entry is added only once per id, so rows with the same id share one list.
                    // For example, ids "a", "b", "a" give two keys.
                    if (eventListMap.getOrDefault(string, null) == null) {
                        eventListMap.put(string, new ArrayList<>());
                    }
                }
                // Rewinding to before the first row lets the second loop start again at row 0;
                // without it, the second loop would see no rows.
                openWindowedCursor.moveToPosition(-1);
                // The DAO fills the lists in place, keyed by id, so the second pass can read the
                // events back from this map.
                dao.fillPushEventsByAboId(eventListMap);
                // Sized by row count because each row, duplicates included, adds exactly one
                // result.
                ArrayList<AboWithEvents> arrayList = new ArrayList<>(openWindowedCursor.getCount());
                while (openWindowedCursor.moveToNext()) {
                    // The subscription is built when at least one of the seventeen columns is
                    // non-null; only a row in which every column is null gives a null
                    // subscription.
                    if (!openWindowedCursor.isNull(columnIndex) || !openWindowedCursor.isNull(columnIndex2) || !openWindowedCursor.isNull(columnIndex3) || !openWindowedCursor.isNull(columnIndex4) || !openWindowedCursor.isNull(columnIndex5) || !openWindowedCursor.isNull(columnIndex6) || !openWindowedCursor.isNull(columnIndex7) || !openWindowedCursor.isNull(columnIndex8) || !openWindowedCursor.isNull(columnIndex9) || !openWindowedCursor.isNull(columnIndex10) || !openWindowedCursor.isNull(columnIndex11) || !openWindowedCursor.isNull(columnIndex12) || !openWindowedCursor.isNull(columnIndex13) || !openWindowedCursor.isNull(columnIndex14) || !openWindowedCursor.isNull(i) || !openWindowedCursor.isNull(columnIndex16) || !openWindowedCursor.isNull(columnIndex17)) {
                        // A null column reaches the converter as null instead of being read as
                        // text.
                        String string2 = openWindowedCursor.isNull(columnIndex) ? null : openWindowedCursor.getString(columnIndex);
                        Connection fromString = PushConverters.connectionFromString(string2);
                        String string3 = openWindowedCursor.isNull(columnIndex2) ? null : openWindowedCursor.getString(columnIndex2);
                        aboItem = new ConnectionPushAbo(fromString, PushConverters.connectionRequestParamsFromString(string3));
                        aboItem.setId(openWindowedCursor.isNull(columnIndex3) ? null : openWindowedCursor.getString(columnIndex3));
                        aboItem.setChecksum(openWindowedCursor.isNull(columnIndex4) ? null : openWindowedCursor.getString(columnIndex4));
                        aboItem.setChecksumAnyDay(openWindowedCursor.isNull(columnIndex5) ? null : openWindowedCursor.getString(columnIndex5));
                        // The flag is stored as an integer; any nonzero value means true.
                        aboItem.setNavigationAbo(openWindowedCursor.getInt(columnIndex6) != 0);
                        aboItem.setStatus(EnumListConverters.statusFromString(openWindowedCursor.isNull(columnIndex7) ? null : openWindowedCursor.getString(columnIndex7)));
                        aboItem.setSelectedWeekdays(EnumListConverters.weekdaysFromString(openWindowedCursor.isNull(columnIndex8) ? null : openWindowedCursor.getString(columnIndex8)));
                        aboItem.setPartDescription(openWindowedCursor.isNull(columnIndex9) ? null : openWindowedCursor.getString(columnIndex9));
                        aboItem.setMonitorFlags(EnumListConverters.stringListFromString(openWindowedCursor.isNull(columnIndex10) ? null : openWindowedCursor.getString(columnIndex10)));
                        // The timestamp is boxed as a Long so that a null column stays null
                        // through the conversion.
                        aboItem.setEndDate(PushConverters.myCalendarFromTimestamp(openWindowedCursor.isNull(columnIndex11) ? null : Long.valueOf(openWindowedCursor.getLong(columnIndex11))));
                        aboItem.setSubscribedChannelIds(EnumListConverters.stringListFromString(openWindowedCursor.isNull(columnIndex12) ? null : openWindowedCursor.getString(columnIndex12)));
                        aboItem.setNoSound(openWindowedCursor.getInt(columnIndex13) != 0);
                        aboItem.setPauseLimit(PushConverters.myCalendarFromTimestamp(openWindowedCursor.isNull(columnIndex14) ? null : Long.valueOf(openWindowedCursor.getLong(columnIndex14))));
                        // These three int columns are read without a null check.
                        aboItem.setNotifyDepartureWithoutRTMin(openWindowedCursor.getInt(i));
                        aboItem.setNotifyLeadTime(openWindowedCursor.getInt(columnIndex16));
                        aboItem.setNotifyInitialDelay(openWindowedCursor.getInt(columnIndex17));
                    } else {
                        aboItem = null;
                    }
                    // The list is looked up by the row's id, which the first pass registered.
                    ArrayList<PushEvent> list = eventListMap.getOrDefault(openWindowedCursor.getString(columnIndex3), null);
                    if (list == null) {
                        // An empty list keeps every result paired with a non-null event list.
                        list = new ArrayList<>();
                    }
                    // A row whose subscription is null still adds an entry, so the result has as
                    // many entries as the cursor has rows.
                    arrayList.add(new AboWithEvents(aboItem, list));
                }
                // This line runs only when both passes finish without an exception.
                dao.database.setTransactionSuccessful();
                return arrayList;
            } finally {
                // The inner finally closes the cursor before the outer finally ends the
                // transaction.
                openWindowedCursor.close();
            }
        } finally {
            dao.database.endTransaction();
        }
    }

    @Override
    public final void finalize() {
        // Releases the query when the loader is finalized, so the query stays usable for repeated
        // calls until then.
        query.release();
    }

}
