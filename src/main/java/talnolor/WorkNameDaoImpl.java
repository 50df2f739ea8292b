/*
 * Keeps the Room database and creates one WorkNameInsertionAdapter for it, with no query methods
 * of its own.
 */
package talnolor;

import androidx.room.RoomDatabase;

public final class WorkNameDaoImpl implements WorkNameDao {
    public final RoomDatabase roomDatabase;
    public final WorkNameInsertionAdapter insertionAdapter;

    public WorkNameDaoImpl(RoomDatabase appDatabase) {
        this.roomDatabase = appDatabase;
        this.insertionAdapter = new WorkNameInsertionAdapter(appDatabase);
    }
}
