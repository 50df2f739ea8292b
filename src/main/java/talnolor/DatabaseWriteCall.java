/*
 * Deletes the event row with the given id through the DAO's shared delete statement inside a
 * database transaction, and returns Unit when done.
 */
package talnolor;

import kotlin.Unit;
import java.util.concurrent.Callable;

public final class DatabaseWriteCall implements Callable {
    public final String id;
    public final RssDaoImpl dao;

    public DatabaseWriteCall(RssDaoImpl rssDaoImpl, String id) {
        this.dao = rssDaoImpl;
        this.id = id;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        SqlStatement statement = this.dao.eventDeleteByIdStatement.acquire();
        String id = this.id;
        // A null id is bound as SQL NULL rather than as a string.
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        this.dao.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.dao.db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.db.endTransaction();
            this.dao.eventDeleteByIdStatement.release(statement);
        }
    }
}
