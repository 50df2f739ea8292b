/*
 * Runs a Room query and turns the first column of the first row, a nullable timestamp, into a
 * calendar via PushConverters; no row gives null.
 */
package talnolor;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.concurrent.Callable;

public final class TimestampCalendarCallable implements Callable {
	public final PushAboDaoImpl source;

	public final RoomSQLiteQuery query;

	public TimestampCalendarCallable(PushAboDaoImpl dao, RoomSQLiteQuery query) {
		this.source = dao;
		this.query = query;
	}

	@Override
	public final Object call() {
		Long l;
		Object calendar;
		Cursor cursorQuery = DBUtil.query(this.source.database, this.query, false);
		try {
			if (cursorQuery.moveToFirst()) {
				if (cursorQuery.isNull(0)) {
					l = null;
				} else {
					l = cursorQuery.getLong(0);
				}
				calendar = PushConverters.myCalendarFromTimestamp(l);
			} else {
				calendar = null;
			}
			return calendar;
		} finally {
			cursorQuery.close();
			// The query is released back to Room after the first call, so each instance serves one
			// call.
			this.query.release();
		}
	}
}
