package talnolor;

import de.talnolor.data.AppDatabase;

public final class ShortcutCandidateCleaner extends QueryBase {
    public ShortcutCandidateCleaner(AppDatabase database) {
        super(database);
    }

    @Override
    public final String getDeleteQuery() {
        return "DELETE FROM ShortcutCandidate WHERE type = ?";
    }
}
