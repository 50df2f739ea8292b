/*
 * Deletes every push_event row whose aboId is in the given list, as one statement run inside a
 * database transaction, and returns Unit.
 */
package talnolor;

import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.StringUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PushEventDeleter implements Callable {
    public final PushAboDaoImpl dao;
    public final List aboIds;

    public PushEventDeleter(PushAboDaoImpl pushAboDaoImpl, ArrayList list) {
        this.dao = pushAboDaoImpl;
        this.aboIds = list;
    }

    @Override
    public final Object call() {
        StringBuilder stringBuilder = StringBuilders.create("DELETE FROM push_event WHERE aboId IN (");
        int size = this.aboIds.size();
        // Appends one ? placeholder per list entry, so the SQL text varies with list size; for
        // example, three ids give IN (?,?,?).
        StringUtil.appendPlaceholders(stringBuilder, size);
        String _sql = stringBuilder.append(")").toString();
        SupportSQLiteStatement _stmt = this.dao.database.compileStatement(_sql);
        // SQLite bind indexes start at 1 and follow the placeholder order; a null id is bound as
        // NULL.
        int _argIndex = 1;
        for (String _item : (List<String>) this.aboIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.dao.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran, so an exception from
            // the delete rolls the transaction back.
            this.dao.database.endTransaction();
        }
    }
}
