package talnolor;

import android.database.sqlite.SQLiteDatabase;

/**
 * The rules that decide from the recorded trigger events whether the review prompt is due.
 * {@link NoOp} is used while the review feature is off.
 */
public abstract class TriggerStore {

    /** Whether the recorded events meet the rules. */
    public abstract boolean evaluate(SQLiteDatabase db);

    /** Never due. */
    public static class NoOp extends TriggerStore {
        @Override
        public boolean evaluate(SQLiteDatabase db) {
            return false;
        }
    }
}
