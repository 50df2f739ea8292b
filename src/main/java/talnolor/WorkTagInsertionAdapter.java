/*
 * Binds WorkTag entities to an insert statement that skips rows that conflict with existing ones.
 */
package talnolor;

import androidx.work.impl.model.WorkTag;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

public final class WorkTagInsertionAdapter extends EntityInsertionAdapter {
    public WorkTagInsertionAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        // OR IGNORE keeps the existing row when an insert breaks a constraint, such as a duplicate
        // key, instead of failing.
        return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
    }

    @Override
    public final void bind(SqlStatement statement, Object value) {
        // Positions 1 and 2 follow the column order in createQuery, and null fields are bound as
        // SQL NULL.
        WorkTag workTag = (WorkTag) value;
        if (workTag.tag == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, workTag.tag);
        }
        if (workTag.workSpecId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, workTag.workSpecId);
        }
    }
}
