/*
 * Reusable Room statement that removes every row from the WorkProgress table, shared through
 * acquire and release.
 */
package talnolor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllQuery extends SharedSQLiteStatement {
    public DeleteAllQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM WorkProgress";
    }
}
