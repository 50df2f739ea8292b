/*
 * Runs a Room query and turns every result row into a JourneyPushAbo. call opens a cursor on
 * dbHelper.database for the session query and looks up each column index once. For each row it
 * builds the object from the journey column, then fills the remaining fields through setters,
 * passing stored strings and timestamps through PushConverters and EnumListConverters. The cursor
 * is closed and the query released in a finally block, whether mapping succeeds or throws.
 */
package talnolor;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import de.talnolor.data.Journey;
import de.talnolor.data.JourneyPushAbo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class JourneyAboLoader implements Callable<List<JourneyPushAbo>> {

    /**
     * Only its database is used here, as the target of the query.
     */
    public final PushAboDaoImpl dbHelper;
    /**
     * The prepared query to run. call releases it when done, so it must not be run again
     * afterwards.
     */
    public final RoomSQLiteQuery session;

    public JourneyAboLoader(PushAboDaoImpl dbHelper, RoomSQLiteQuery session) {
        this.dbHelper = dbHelper;
        this.session = session;
    }

    @Override
    public final List<JourneyPushAbo> call() {
        Cursor _cursor = DBUtil.query(dbHelper.database, session, false);
        try {
            // Indices are resolved once, before the loop. A missing column makes
            // getColumnIndexOrThrow throw before any row is read, and the finally block still
            // closes the cursor.
            final int _cursorIndexOfJourney = CursorUtil.getColumnIndexOrThrow(_cursor, "journey");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfJourneyDepartureLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyDepartureLocation");
            final int _cursorIndexOfJourneyArrivalLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyArrivalLocation");
            final int _cursorIndexOfJourneyDepartureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyDepartureTime");
            final int _cursorIndexOfJourneyArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyArrivalTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfSelectedWeekdays = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedWeekdays");
            final int _cursorIndexOfPartDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "partDescription");
            final int _cursorIndexOfMonitorFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "monitorFlags");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
            final int _cursorIndexOfSubscribedChannelIds = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribedChannelIds");
            final int _cursorIndexOfNoSound = CursorUtil.getColumnIndexOrThrow(_cursor, "noSound");
            final int _cursorIndexOfPauseLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseLimit");
            final int _cursorIndexOfNotifyDepartureWithoutRTMin = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyDepartureWithoutRTMin");
            final int _cursorIndexOfNotifyLeadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyLeadTime");
            final int _cursorIndexOfNotifyInitialDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyInitialDelay");
            // Sized to the row count, since exactly one item is added per row.
            final List<JourneyPushAbo> _result = new ArrayList<JourneyPushAbo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Journey _tmpJourney;
                final String _tmp;
                final String _tmp_1;
                final String _tmp_2;
                final Long _tmp_3;
                final Long _tmp_4;
                final String _tmp_5;
                final String _tmp_6;
                final List<String> _tmpMonitorFlags;
                final String _tmp_7;
                final Long _tmp_8;
                final List<String> _tmpSubscribedChannelIds;
                final String _tmp_9;
                final boolean _tmpNoSound;
                final Long _tmp_10;
                // A NULL column becomes null before conversion, so each converter receives null
                // rather than a default value for an absent entry.
                if (_cursor.isNull(_cursorIndexOfJourney)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfJourney);
                }
                // The journey is the only constructor argument; every other field is set on the
                // item afterwards.
                _tmpJourney = PushConverters.journeyFromString(_tmp);
                JourneyPushAbo _item;
                _item = new JourneyPushAbo(_tmpJourney);
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                // The id is passed straight through with no converter, as is partDescription.
                _item.setId(_tmpId);
                if (_cursor.isNull(_cursorIndexOfJourneyDepartureLocation)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfJourneyDepartureLocation);
                }
                // Departure and arrival locations are stored as strings and rebuilt by
                // locationFromString.
                _item.setJourneyDepartureLocation(PushConverters.locationFromString(_tmp_1));
                if (_cursor.isNull(_cursorIndexOfJourneyArrivalLocation)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfJourneyArrivalLocation);
                }
                _item.setJourneyArrivalLocation(PushConverters.locationFromString(_tmp_2));
                // The null check matters most for long columns. Cursor.getLong returns 0 for NULL,
                // so without it a missing departure time would become timestamp 0 instead of null.
                if (_cursor.isNull(_cursorIndexOfJourneyDepartureTime)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfJourneyDepartureTime);
                }
                _item.setJourneyDepartureTime(PushConverters.myCalendarFromTimestamp(_tmp_3));
                if (_cursor.isNull(_cursorIndexOfJourneyArrivalTime)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getLong(_cursorIndexOfJourneyArrivalTime);
                }
                _item.setJourneyArrivalTime(PushConverters.myCalendarFromTimestamp(_tmp_4));
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(_cursorIndexOfStatus);
                }
                // Status and weekdays are text columns decoded by EnumListConverters.
                _item.setStatus(EnumListConverters.statusFromString(_tmp_5));
                if (_cursor.isNull(_cursorIndexOfSelectedWeekdays)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(_cursorIndexOfSelectedWeekdays);
                }
                _item.setSelectedWeekdays(EnumListConverters.weekdaysFromString(_tmp_6));
                final String _tmpPartDescription;
                if (_cursor.isNull(_cursorIndexOfPartDescription)) {
                    _tmpPartDescription = null;
                } else {
                    _tmpPartDescription = _cursor.getString(_cursorIndexOfPartDescription);
                }
                _item.setPartDescription(_tmpPartDescription);
                if (_cursor.isNull(_cursorIndexOfMonitorFlags)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getString(_cursorIndexOfMonitorFlags);
                }
                // Monitor flags live in one text column and are split into a list by
                // stringListFromString, the same converter used for subscribed channel ids.
                _tmpMonitorFlags = EnumListConverters.stringListFromString(_tmp_7);
                _item.setMonitorFlags(_tmpMonitorFlags);
                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getLong(_cursorIndexOfEndDate);
                }
                // The end date and the pause limit follow the same timestamp path as the journey
                // times, so NULL stays null.
                _item.setEndDate(PushConverters.myCalendarFromTimestamp(_tmp_8));
                if (_cursor.isNull(_cursorIndexOfSubscribedChannelIds)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getString(_cursorIndexOfSubscribedChannelIds);
                }
                _tmpSubscribedChannelIds = EnumListConverters.stringListFromString(_tmp_9);
                _item.setSubscribedChannelIds(_tmpSubscribedChannelIds);
                final int _tmp_11;
                // noSound is read with no null check, and any non-zero value means true. So 1
                // gives true and 0 gives false, and a NULL column, which Android's SQLite cursor
                // reads as 0 through getInt, also gives false.
                _tmp_11 = _cursor.getInt(_cursorIndexOfNoSound);
                _tmpNoSound = _tmp_11 != 0;
                _item.setNoSound(_tmpNoSound);
                if (_cursor.isNull(_cursorIndexOfPauseLimit)) {
                    _tmp_10 = null;
                } else {
                    _tmp_10 = _cursor.getLong(_cursorIndexOfPauseLimit);
                }
                _item.setPauseLimit(PushConverters.myCalendarFromTimestamp(_tmp_10));
                final int _tmpNotifyDepartureWithoutRTMin;
                // These three int columns are read without null checks, so a NULL value arrives as
                // 0.
                _tmpNotifyDepartureWithoutRTMin = _cursor.getInt(_cursorIndexOfNotifyDepartureWithoutRTMin);
                _item.setNotifyDepartureWithoutRTMin(_tmpNotifyDepartureWithoutRTMin);
                final int _tmpNotifyLeadTime;
                _tmpNotifyLeadTime = _cursor.getInt(_cursorIndexOfNotifyLeadTime);
                _item.setNotifyLeadTime(_tmpNotifyLeadTime);
                final int _tmpNotifyInitialDelay;
                _tmpNotifyInitialDelay = _cursor.getInt(_cursorIndexOfNotifyInitialDelay);
                _item.setNotifyInitialDelay(_tmpNotifyInitialDelay);
                // Items are appended in cursor order, so the list keeps the order in which the
                // query returns rows.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released on every exit, including when a
            // converter or column lookup throws.
            _cursor.close();
            session.release();
        }
    }
}
