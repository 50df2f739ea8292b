/*
 * A closeable SQLite database contract covering transactions, statement compilation, raw SQL
 * execution, Cursor queries and open and read-only checks.
 */
package talnolor;

import android.database.Cursor;

import java.io.Closeable;

public interface SupportDatabase extends Closeable {
    void beginTransaction();

    void beginTransactionNonExclusive();

    SqlStatement compileStatement(String str);

    void endTransaction();

    void execSQL(String str);

    boolean inTransaction();

    boolean isOpen();

    boolean isReadOnly();

    Cursor rawQuery(SqlQuery query);

    void setTransactionSuccessful();
}
