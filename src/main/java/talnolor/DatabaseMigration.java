/*
 * Describes one database migration step: isApplied reports whether the step is done, migrate
 * applies it, and onDowngrade handles a downgrade.
 */
package talnolor;

import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseMigration {

    public abstract boolean isApplied(SQLiteDatabase db);

    public abstract void migrate(SQLiteDatabase db);

    public abstract void onDowngrade();

    /**
     * Always reports itself not applied and does nothing when migrating or downgrading.
     */
    public static final class NoOpMigration extends DatabaseMigration {

        @Override
        public boolean isApplied(SQLiteDatabase db) {
            return false;
        }

        @Override
        public void migrate(SQLiteDatabase db) {
        }

        @Override
        public void onDowngrade() {
        }

    }

}
