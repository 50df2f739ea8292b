/*
 * Runs the DAO's delete-all statement inside a database transaction and returns
 * VoidResult.INSTANCE.
 */
package talnolor;

import java.util.concurrent.Callable;

public final class TransactionCallable implements Callable {
    public final RssDaoImpl dao;

    public TransactionCallable(final RssDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final Object call() {
        final SqlStatement statement = this.dao.eventDeleteAll.acquire();
        // The transaction is marked successful only when the statement returns. The finally block
        // always ends the transaction and releases the statement for reuse, even after an
        // exception.
        this.dao.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.dao.db.setTransactionSuccessful();
            return VoidResult.INSTANCE;
        }
        finally {
            this.dao.db.endTransaction();
            this.dao.eventDeleteAll.release(statement);
        }
    }
}
