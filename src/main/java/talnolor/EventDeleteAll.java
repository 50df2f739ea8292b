/*
 * Holds the shared statement that deletes every row of the event table. It takes no parameters.
 */
package talnolor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class EventDeleteAll extends SharedSQLiteStatement {
    public EventDeleteAll(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "DELETE FROM event";
        return _query;
    }
}
