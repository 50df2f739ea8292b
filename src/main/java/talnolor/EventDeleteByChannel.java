/*
 * Holds the shared statement that deletes the events of one channel, with the channel id bound as
 * parameter 1.
 */
package talnolor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class EventDeleteByChannel extends SharedSQLiteStatement {
    public EventDeleteByChannel(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "DELETE FROM event WHERE channelId = ?";
        return _query;
    }
}
