/*
 * Holds the shared statement that sets visitDate on all events of one channel. Parameter 1 is the
 * date and parameter 2 is the channel id.
 */
package talnolor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class EventVisitDateUpdate extends SharedSQLiteStatement {
    public EventVisitDateUpdate(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "UPDATE event SET visitDate = ? WHERE channelId = ?";
        return _query;
    }
}
