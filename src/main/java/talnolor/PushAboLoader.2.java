/*
 * Loads push subscriptions together with their push events from a Room query inside one database
 * transaction. call() first collects the distinct subscription ids from the cursor into an
 * EventMap of empty lists and hands that map to the DAO, then rewinds and builds one
 * JourneyAboWithEvents per row, converting stored strings and timestamps through the converter
 * helpers. The transaction is marked successful only after every row is built; the cursor and the
 * transaction are closed in finally blocks. finalize releases the query.
 */
package talnolor;

import android.database.Cursor;

import de.talnolor.data.Journey;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class PushAboLoader implements Callable {
	public final PushAboDaoImpl database;
	public final RoomSqlQuery query;

	public PushAboLoader(PushAboDaoImpl pushAboDaoImpl, RoomSqlQuery roomSqlQuery) {
		this.database = pushAboDaoImpl;
		this.query = roomSqlQuery;
	}

	@Override
	public final Object call() {
		PushAboDaoImpl pushAboDaoImpl = this.database;
		// The row read and the event lookup in fillPushEventsByAboId both run inside this
		// transaction; endTransaction in the outer finally rolls back unless
		// setTransactionSuccessful was reached.
		pushAboDaoImpl.database.beginTransaction();
		try {
			Cursor cursor = CursorUtils.copyWindowedCursor(pushAboDaoImpl.database, this.query, true);
			try {
				// Column positions are resolved once here and reused for every row in both loops.
				int journeyIndex = CursorColumns.getIndex(cursor, "journey");
				int idIndex = CursorColumns.getIndex(cursor, "id");
				int departureLocationIndex = CursorColumns.getIndex(cursor, "journeyDepartureLocation");
				int arrivalLocationIndex = CursorColumns.getIndex(cursor, "journeyArrivalLocation");
				int departureTimeIndex = CursorColumns.getIndex(cursor, "journeyDepartureTime");
				int arrivalTimeIndex = CursorColumns.getIndex(cursor, "journeyArrivalTime");
				int statusIndex = CursorColumns.getIndex(cursor, "status");
				int weekdaysIndex = CursorColumns.getIndex(cursor, "selectedWeekdays");
				int partDescriptionIndex = CursorColumns.getIndex(cursor, "partDescription");
				int monitorFlagsIndex = CursorColumns.getIndex(cursor, "monitorFlags");
				int endDateIndex = CursorColumns.getIndex(cursor, "endDate");
				int channelIdsIndex = CursorColumns.getIndex(cursor, "subscribedChannelIds");
				int noSoundIndex = CursorColumns.getIndex(cursor, "noSound");
				int pauseLimitIndex = CursorColumns.getIndex(cursor, "pauseLimit");
				int withoutRtIndex = CursorColumns.getIndex(cursor, "notifyDepartureWithoutRTMin");
				int leadTimeIndex = CursorColumns.getIndex(cursor, "notifyLeadTime");
				int initialDelayIndex = CursorColumns.getIndex(cursor, "notifyInitialDelay");
				// Maps each subscription id to its list of events; the first loop adds the keys
				// and the DAO call fills in the events.
				EventMap<String, ArrayList<PushEvent>> aVar = new EventMap<>();
				while (cursor.moveToNext()) {
					String string = cursor.getString(idIndex);
					// Several rows with the same id share one list, so each id is added only once.
					if ((ArrayList<PushEvent>) aVar.getOrDefault(string, null) == null) {
						aVar.put(string, new ArrayList<>());
					}
				}
				// Rewinds to before the first row so the second loop starts again at row 0.
				cursor.moveToPosition(-1);
				// The second loop reads the event lists back from this same map by id.
				pushAboDaoImpl.fillPushEventsByAboId(aVar);
				// Sized to the row count, since exactly one entry is added per row.
				ArrayList arrayList = new ArrayList<>(cursor.getCount());
				while (cursor.moveToNext()) {
					JourneyPushAbo journeyPushAbo;
					// A row with every column null yields a null subscription, but it still gets
					// an entry with an event list below.
					if (cursor.isNull(journeyIndex) && cursor.isNull(idIndex) && cursor.isNull(departureLocationIndex)
							&& cursor.isNull(arrivalLocationIndex) && cursor.isNull(departureTimeIndex)
							&& cursor.isNull(arrivalTimeIndex) && cursor.isNull(statusIndex) && cursor.isNull(weekdaysIndex)
							&& cursor.isNull(partDescriptionIndex) && cursor.isNull(monitorFlagsIndex)
							&& cursor.isNull(endDateIndex) && cursor.isNull(channelIdsIndex) && cursor.isNull(noSoundIndex)
							&& cursor.isNull(pauseLimitIndex) && cursor.isNull(withoutRtIndex)
							&& cursor.isNull(leadTimeIndex) && cursor.isNull(initialDelayIndex)) {
						journeyPushAbo = null;
					} else {
						// Each nullable column is read as null when it holds SQL NULL, and only
						// then passed to its converter.
						String string2 = cursor.isNull(journeyIndex) ? null : cursor.getString(journeyIndex);
						Journey journey = PushConverters.journeyFromString(string2);
						journeyPushAbo = new JourneyPushAbo(journey);
						journeyPushAbo.setId(cursor.isNull(idIndex) ? null : cursor.getString(idIndex));
						journeyPushAbo.setJourneyDepartureLocation(PushConverters.locationFromString(
								cursor.isNull(departureLocationIndex) ? null : cursor.getString(departureLocationIndex)));
						journeyPushAbo.setJourneyArrivalLocation(PushConverters.locationFromString(
								cursor.isNull(arrivalLocationIndex) ? null : cursor.getString(arrivalLocationIndex)));
						journeyPushAbo.setJourneyDepartureTime(PushConverters.myCalendarFromTimestamp(
								cursor.isNull(departureTimeIndex) ? null : Long.valueOf(cursor.getLong(departureTimeIndex))));
						journeyPushAbo.setJourneyArrivalTime(PushConverters.myCalendarFromTimestamp(
								cursor.isNull(arrivalTimeIndex) ? null : Long.valueOf(cursor.getLong(arrivalTimeIndex))));
						journeyPushAbo.setStatus(EnumListConverters.statusFromString(cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex)));
						journeyPushAbo.setSelectedWeekdays(EnumListConverters.weekdaysFromString(cursor.isNull(weekdaysIndex) ? null : cursor.getString(weekdaysIndex)));
						journeyPushAbo.setPartDescription(cursor.isNull(partDescriptionIndex) ? null : cursor.getString(partDescriptionIndex));
						journeyPushAbo.setMonitorFlags(EnumListConverters.stringListFromString(cursor.isNull(monitorFlagsIndex) ? null : cursor.getString(monitorFlagsIndex)));
						journeyPushAbo.setEndDate(PushConverters.myCalendarFromTimestamp(
								cursor.isNull(endDateIndex) ? null : Long.valueOf(cursor.getLong(endDateIndex))));
						journeyPushAbo.setSubscribedChannelIds(EnumListConverters.stringListFromString(cursor.isNull(channelIdsIndex) ? null : cursor.getString(channelIdsIndex)));
						// Stored as an integer where any non-zero value means true, e.g. 1 gives
						// true and 0 gives false.
						journeyPushAbo.setNoSound(cursor.getInt(noSoundIndex) != 0);
						journeyPushAbo.setPauseLimit(PushConverters.myCalendarFromTimestamp(
								cursor.isNull(pauseLimitIndex) ? null : Long.valueOf(cursor.getLong(pauseLimitIndex))));
						journeyPushAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(withoutRtIndex));
						journeyPushAbo.setNotifyLeadTime(cursor.getInt(leadTimeIndex));
						journeyPushAbo.setNotifyInitialDelay(cursor.getInt(initialDelayIndex));
					}
					// Rows whose id has no entry in the map get a fresh empty list, so each result
					// carries a non-null event list.
					ArrayList<PushEvent> arrayList2 = aVar.getOrDefault(cursor.getString(idIndex), null);
					if (arrayList2 == null) {
						arrayList2 = new ArrayList<>();
					}
					arrayList.add(new JourneyAboWithEvents(journeyPushAbo, arrayList2));
				}
				// Reached only when every row was built without throwing; otherwise endTransaction
				// below rolls everything back.
				pushAboDaoImpl.database.setTransactionSuccessful();
				return arrayList;
			} finally {
				cursor.close();
			}
		} finally {
			pushAboDaoImpl.database.endTransaction();
		}
	}

	@Override
	public final void finalize() {
		// Releases the query when the garbage collector finalizes this loader.
		this.query.release();
	}
}
