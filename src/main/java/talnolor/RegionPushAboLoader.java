/*
 * Runs a Room query for region push subscriptions inside one transaction and returns a list
 * pairing each row's subscription with its push events. The cursor is read twice. The first pass
 * collects each distinct subscription id as a key with an empty list, and the DAO then fills those
 * lists in one batch. The second pass builds a RegionPushAbo per row and attaches the list for its
 * id. The query is owned by this loader and released when the loader is finalized.
 */
package talnolor;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import de.talnolor.data.PushEvent;
import de.talnolor.data.RegionPushAbo;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import androidx.collection.ArrayMap;

/**
 * Loads the region push subscriptions together with their push events.
 */
public final class RegionPushAboLoader implements Callable {
    public final RoomSQLiteQuery query;

    public final PushAboDaoImpl dao;

    public RegionPushAboLoader(PushAboDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        PushAboDaoImpl dao = this.dao;

        // The row query and the event lookup both run in this transaction, which is committed only
        // if every row is read without an exception.
        dao.database.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(dao.database, query, true);
            try {
                // Column positions are resolved once by name; a missing column throws before any
                // row is read.
                int regionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "regionId");
                int aboIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int regionNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "regionName");
                int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int weekdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays");
                int partDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription");
                int monitorFlagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags");
                int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                int subscribedChannelIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds");
                int noSoundIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noSound");
                int pauseLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit");
                int notifyDepartureWithoutRTMinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin");
                int notifyLeadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime");
                int notifyInitialDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay");

                ArrayMap<String, ArrayList<PushEvent>> relationMap = new ArrayMap<>();
                while (cursor.moveToNext()) {
                    String id = cursor.getString(aboIdIndex);
                    // A repeated id keeps its first list. For example, rows with ids a, a, b yield
                    // two keys, and both a rows later share one list instance.
                    if (relationMap.getOrDefault(id, null) == null) {
                        relationMap.put(id, new ArrayList<>());
                    }
                }

                // Rewinds to before the first row so the second loop's moveToNext starts at row 0
                // again.
                cursor.moveToPosition(-1);
                dao.fillPushEventsByAboId(relationMap);

                // The capacity equals the row count because every row, including all-null ones,
                // adds exactly one entry.
                ArrayList itemList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    RegionPushAbo abo;
                    // A row with every column null yields a null subscription but still gets an
                    // entry.
                    if (!(cursor.isNull(regionIdIndex) && cursor.isNull(aboIdIndex) && cursor.isNull(regionNameIndex)
                            && cursor.isNull(statusIndex) && cursor.isNull(weekdayIndex) && cursor.isNull(partDescriptionIndex)
                            && cursor.isNull(monitorFlagsIndex) && cursor.isNull(endDateIndex) && cursor.isNull(subscribedChannelIdsIndex)
                            && cursor.isNull(noSoundIndex) && cursor.isNull(pauseLimitIndex) && cursor.isNull(notifyDepartureWithoutRTMinIndex)
                            && cursor.isNull(notifyLeadTimeIndex) && cursor.isNull(notifyInitialDelayIndex))) {
                        abo = new RegionPushAbo(cursor.getInt(regionIdIndex));

                        abo.setId(cursor.isNull(aboIdIndex) ? null : cursor.getString(aboIdIndex));
                        abo.setRegionName(cursor.isNull(regionNameIndex) ? null : cursor.getString(regionNameIndex));
                        // Text columns pass through converters that receive null for SQL NULL.
                        abo.setStatus(EnumListConverters.statusFromString(cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex)));
                        abo.setSelectedWeekdays(EnumListConverters.weekdaysFromString(cursor.isNull(weekdayIndex) ? null : cursor.getString(weekdayIndex)));
                        abo.setPartDescription(cursor.isNull(partDescriptionIndex) ? null : cursor.getString(partDescriptionIndex));
                        abo.setMonitorFlags(EnumListConverters.stringListFromString(cursor.isNull(monitorFlagsIndex) ? null : cursor.getString(monitorFlagsIndex)));
                        // Nullable timestamps are boxed so that null can reach
                        // myCalendarFromTimestamp.
                        abo.setEndDate(PushConverters.myCalendarFromTimestamp(cursor.isNull(endDateIndex) ? null : Long.valueOf(cursor.getLong(endDateIndex))));
                        abo.setSubscribedChannelIds(EnumListConverters.stringListFromString(cursor.isNull(subscribedChannelIdsIndex) ? null : cursor.getString(subscribedChannelIdsIndex)));
                        // Stored as an integer; any nonzero value reads as true.
                        abo.setNoSound(cursor.getInt(noSoundIndex) != 0);
                        abo.setPauseLimit(PushConverters.myCalendarFromTimestamp(cursor.isNull(pauseLimitIndex) ? null : Long.valueOf(cursor.getLong(pauseLimitIndex))));
                        // These integer columns are read directly, without a null check.
                        abo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex));
                        abo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex));
                        abo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex));
                    } else {
                        abo = null;
                    }
                    // Looks up the list filled in the first pass; an id missing from the map gets
                    // a fresh empty list, so the pair never holds a null list.
                    ArrayList<PushEvent> pushEvents = relationMap.getOrDefault(cursor.getString(aboIdIndex), null);
                    if (pushEvents == null) {
                        pushEvents = new ArrayList<>();
                    }

                    itemList.add(new RegionAboWithEvents(abo, pushEvents));
                }

                // Marked successful before returning; the finally blocks then close the cursor and
                // end the transaction, which commits it.
                dao.database.setTransactionSuccessful();
                return itemList;
            } finally {
                cursor.close();
            }
        } finally {
            dao.database.endTransaction();
        }
    }

    @Override
    public final void finalize() {
        // The query is released only here, when this loader is finalized.
        this.query.release();
    }
}
