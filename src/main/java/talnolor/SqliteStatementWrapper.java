/*
 * Wraps an Android SQLiteStatement as a SqlStatement. Insert returns the new row id and
 * update/delete returns the count of changed rows, both taken straight from the statement.
 */
package talnolor;

import android.database.sqlite.SQLiteStatement;

public final class SqliteStatementWrapper extends SqliteProgramWrapper implements SqlStatement {
    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement sQLiteStatement) {
        super(sQLiteStatement);
        this.statement = sQLiteStatement;
    }

    @Override
    public final long executeInsert() {
        return this.statement.executeInsert();
    }

    @Override
    public final int executeUpdateDelete() {
        return this.statement.executeUpdateDelete();
    }
}
