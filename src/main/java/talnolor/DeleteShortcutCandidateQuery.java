/*
 * A Room shared statement that deletes ShortcutCandidate rows matching both a type and a key. The
 * two values are bound to the placeholders in that order, and key is backtick-quoted in the SQL.
 */
package talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.AppDatabase;

public final class DeleteShortcutCandidateQuery extends SharedSQLiteStatement {
    public DeleteShortcutCandidateQuery(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM ShortcutCandidate WHERE type = ? AND `key` = ?";
    }
}
