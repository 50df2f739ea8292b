/*
 * Holds the shared statement that sets readDate on one item. Parameter 1 is the read date and
 * parameter 2 is the item id.
 */
package talnolor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ItemReadDateUpdate extends SharedSQLiteStatement {
    public ItemReadDateUpdate(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "UPDATE item SET readDate = ? WHERE id = ?";
        return _query;
    }
}
