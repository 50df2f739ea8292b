/*
 * Supplies Room with the insert statement for WorkName rows, and binds each row's name and work
 * spec id to its two placeholders.
 */
package talnolor;

import androidx.work.impl.model.WorkName;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

public final class WorkNameInsertionAdapter extends EntityInsertionAdapter {
    public WorkNameInsertionAdapter(RoomDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public final void bind(SqlStatement sqlStatement, Object obj) {
        // Any object that is not a WorkName fails with a ClassCastException.
        WorkName workName = (WorkName) obj;
        String name = workName.name;
        // A null field is bound as SQL NULL. Indexes 1 and 2 follow the column order in
        // createQuery.
        if (name == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindString(1, name);
        }
        String workSpecId = workName.workSpecId;
        if (workSpecId == null) {
            sqlStatement.bindNull(2);
        } else {
            sqlStatement.bindString(2, workSpecId);
        }
    }

    @Override
    public final String createQuery() {
        // OR IGNORE makes an insert that conflicts with an existing row skip silently instead of
        // failing.
        return "INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)";
    }
}
