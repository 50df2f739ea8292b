/*
 * Room data access object for the WorkProgress table. It deletes one work spec's progress rows or
 * all rows, each in its own transaction using a reusable shared statement.
 */
package talnolor;

import java.util.concurrent.atomic.AtomicBoolean;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.WorkProgressDao;

public final class WorkProgressDaoImpl implements WorkProgressDao {
    public final RoomDatabase database;
    public final DeleteByWorkSpecIdQuery deleteByWorkSpecIdQuery;
    public final DeleteAllQuery deleteAllQuery;

    public WorkProgressDaoImpl(RoomDatabase database) {
        this.database = database;
        new AtomicBoolean(false);
        deleteByWorkSpecIdQuery = new DeleteByWorkSpecIdQuery(database);
        deleteAllQuery = new DeleteAllQuery(database);
    }

    public final void deleteByWorkSpecId(String workSpecId) {
        // Throws if this thread is inside a suspending Room transaction.
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteByWorkSpecIdQuery.acquire();
        // A null id is bound as SQL NULL; since = NULL matches no row, nothing is deleted.
        if (workSpecId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, workSpecId);
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran, so a failed delete
            // rolls back. The statement is released either way so it can be reused.
            database.endTransaction();
            deleteByWorkSpecIdQuery.release(statement);
        }
    }

    public final void deleteAll() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteAllQuery.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // As above, a failed delete rolls back, and the statement always goes back for reuse.
            database.endTransaction();
            deleteAllQuery.release(statement);
        }
    }
}
