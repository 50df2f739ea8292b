/*
 * Deletes the rows that match one id, using a shared statement from RssDaoImpl inside a database
 * transaction.
 */
package talnolor;

import kotlin.Unit;
import java.util.concurrent.Callable;

public final class DeleteByIdTask implements Callable {
    public final String id;
    public final RssDaoImpl database;

    public DeleteByIdTask(RssDaoImpl rssDaoImpl, String id) {
        super();
        this.database = rssDaoImpl;
        this.id = id;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // The acquired statement belongs to this call until the finally block releases it.
        final SqlStatementWrapper acquire = this.database.eventDeleteByChannel.acquire();
        String id = this.id;
        if (id == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, id);
        }
        this.database.db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.db.endTransaction();
            this.database.eventDeleteByChannel.release(acquire);
        }
    }
}
