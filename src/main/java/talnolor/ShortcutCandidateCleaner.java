/*
 * Room shared statement that deletes every ShortcutCandidate row of one type; the caller binds
 * that type to the single placeholder before running it.
 */
package talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.AppDatabase;

public final class ShortcutCandidateCleaner extends SharedSQLiteStatement {
    public ShortcutCandidateCleaner(AppDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM ShortcutCandidate WHERE type = ?";
    }
}
