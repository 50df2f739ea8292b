/*
 * Two static helpers for Room databases. One drops every trigger whose name starts with
 * "room_fts_content_sync_". The other runs a query and, when asked, copies a result too large for
 * one cursor window into an in-memory MatrixCursor.
 */
package talnolor;

import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.ArrayList;
import java.util.List;
import androidx.room.RoomDatabase;

public final class CursorUtils {

	/**
	 * Drops all FTS sync triggers from the database.
	 *
	 * @param db The database.
	 */
	public static void dropFtsSyncTriggers(final SqlDatabase db) {
		// All trigger names are read and the cursor closed before any DROP runs, so no statement
		// executes while the sqlite_master query is still open.
		final List<String> existingTriggers = new ArrayList<>();
		final Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'trigger'");
		try {
			while (cursor.moveToNext()) {
				existingTriggers.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		for (String trigger : existingTriggers) {
			if (trigger.startsWith("room_fts_content_sync_")) {
				db.execSQL("DROP TRIGGER IF EXISTS " + trigger);
			}
		}
	}

	public static Cursor copyWindowedCursor(final RoomDatabase db, final RoomSqlQuery sqlQuery,
	                                        final boolean maybeCopy) {
		final Cursor wrapped = db.query(sqlQuery);
		if (maybeCopy && wrapped instanceof AbstractWindowedCursor) {
			final AbstractWindowedCursor windowed = (AbstractWindowedCursor) wrapped;
			final int totalRows = windowed.getCount();
			// Without a window yet, the total row count stands in, so no copy happens. Example:
			// 5000 rows with 1800 in the window triggers the copy, while 300 of 300 does not.
			final int rowsInCurrentWindow = windowed.hasWindow() ? windowed.getWindow().getNumRows() : totalRows;
			if (rowsInCurrentWindow < totalRows) {
				try {
					final MatrixCursor matrix = new MatrixCursor(windowed.getColumnNames(), windowed.getCount());
					while (windowed.moveToNext()) {
						final Object[] row = new Object[windowed.getColumnCount()];
						for (int i = 0; i < windowed.getColumnCount(); i++) {
							// Each column keeps its SQLite storage type, with floats stored as
							// Double and integers as Long. An unknown type throws, and the finally
							// block still closes the source cursor.
							switch (windowed.getType(i)) {
								case Cursor.FIELD_TYPE_FLOAT:
									row[i] = windowed.getDouble(i);
									break;
								case Cursor.FIELD_TYPE_BLOB:
									row[i] = windowed.getBlob(i);
									break;
								case Cursor.FIELD_TYPE_INTEGER:
									row[i] = windowed.getLong(i);
									break;
								case Cursor.FIELD_TYPE_STRING:
									row[i] = windowed.getString(i);
									break;
								case Cursor.FIELD_TYPE_NULL:
									row[i] = null;
									break;
								default:
									throw new IllegalStateException();
							}
						}
						matrix.addRow(row);
					}
					return matrix;
				} finally {
					// Once copying starts, the source is closed whether it finishes or throws, and
					// the caller then holds only the MatrixCursor.
					windowed.close();
				}
			}
		}
		return wrapped;
	}
}
