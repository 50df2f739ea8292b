package talnolor;

import androidx.room.RoomDatabase;

/**
 * A shared statement that deletes every event row, with no parameters.
 */
public final class EventDeleteAll extends SharedSqlStatement {
    public EventDeleteAll(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "DELETE FROM event";
        return _query;
    }
}
