/*
 * Room insertion adapter that writes ShortcutCandidate entities into the ShortcutCandidate table.
 * INSERT OR REPLACE makes a row that conflicts on a unique key replace the existing row.
 */
package talnolor;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.data.AppDatabase;
import de.talnolor.shortcuts.ShortcutCandidate;

public final class ShortcutCandidateInsertionAdapter extends EntityInsertionAdapter<ShortcutCandidate> {
    public ShortcutCandidateInsertionAdapter(AppDatabase __db) {
        super(__db);
    }
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `ShortcutCandidate` (`systemId`,`type`,`key`,`payload`,`registered`,`priority`,`lastUsage`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ShortcutCandidate entity) {
        // Parameter indexes are 1-based and follow the column order in createQuery; each nullable
        // value is bound as SQL NULL when absent.
        if (entity.getSystemId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getSystemId());
        }
        final String _tmp = EnumStringConverter.enumToString(entity.getType());
        if (_tmp == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, _tmp);
        }
        if (entity.getKey() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getKey());
        }
        if (entity.getPayload() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getPayload());
        }
        // The boolean is stored as an integer: registered true binds 1 and false binds 0.
        final int _tmp_1 = entity.isRegistered() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        statement.bindLong(6, entity.getPriority());
        // lastUsage goes through PushConverters.dateToTimestamp, and a null result binds NULL.
        final Long _tmp_2 = PushConverters.dateToTimestamp(entity.getLastUsage());
        if (_tmp_2 == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, _tmp_2);
        }
    }
}
