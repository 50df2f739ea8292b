package talnolor;

import android.database.sqlite.SQLiteDatabase;

/**
 * Decides which review trigger events are kept in the review database and clears them once the
 * feedback prompt was shown. {@link NoOp} is used while the review feature is off.
 */
public abstract class FeedbackPromptStore {

    /** Removes the recorded trigger events, so counting starts again. */
    public abstract void clearTriggerEvents(SQLiteDatabase database);

    /** Whether a new trigger event is to be stored. */
    public abstract boolean shouldStoreEvent(SQLiteDatabase db);

    /** Drops state the store keeps outside the database. */
    public abstract void reset();

    /** Called when the review database was opened for writing. */
    public void onDatabaseOpened() {
        reset();
    }

    /** Stores nothing and clears nothing. */
    public static class NoOp extends FeedbackPromptStore {
        @Override
        public void clearTriggerEvents(SQLiteDatabase database) {
        }

        @Override
        public boolean shouldStoreEvent(SQLiteDatabase db) {
            return false;
        }

        @Override
        public void reset() {
        }
    }
}
