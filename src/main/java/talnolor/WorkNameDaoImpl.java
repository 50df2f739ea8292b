package talnolor;

public final class WorkNameDaoImpl implements Marker3 {
    public final AppDatabase roomDatabase;
    public final WorkNameInsertionAdapter insertionAdapter;

    public WorkNameDaoImpl(AppDatabase appDatabase) {
        this.roomDatabase = appDatabase;
        // The adapter writes through the same database instance.
        this.insertionAdapter = new WorkNameInsertionAdapter(appDatabase);
    }
}
