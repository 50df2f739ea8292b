/*
 * Reads work tags from a Room database and prepares tag inserts. getTagsByWorkSpecId queries the
 * distinct tags of one work spec and returns them as strings in cursor order. The insertion
 * adapter is created in the constructor for the same database.
 */
package talnolor;

import android.database.Cursor;

import java.util.ArrayList;
import androidx.room.RoomDatabase;

public final class WorkTagDaoImpl implements ConstraintMarker {
    public final RoomDatabase __db;
    public final WorkTagInsertionAdapter __insertionAdapterOfWorkTag;

    public WorkTagDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWorkTag = new WorkTagInsertionAdapter(__db);
    }

    public final ArrayList getTagsByWorkSpecId(String workSpecId) {
        final String _sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?";
        // The query is acquired with one argument slot and is released in the finally block
        // together with the cursor.
        final RoomSqlQuery _statement = RoomSqlQuery.acquire(1, _sql);
        int _argIndex = 1;
        // A null id binds SQL NULL. Because "=" never matches NULL, the result is then an empty
        // list.
        if (workSpecId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, workSpecId);
        }
        // The query is refused while the database is inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = RoomDbUtils.query(__db, _statement, false);
        try {
            // The list is sized by the row count, and each row's first column is read as a string.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
