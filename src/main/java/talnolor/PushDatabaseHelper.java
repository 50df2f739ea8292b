/*
 * Opens the push.db SQLite database at version 1 and, the first time it is created, builds its
 * channels table with a text id as primary key.
 */
package talnolor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PushDatabaseHelper extends SQLiteOpenHelper {
    public static PushDatabaseHelper instance;

    public PushDatabaseHelper(Context context) {
        super(context, "push.db", (SQLiteDatabase.CursorFactory) null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // An insert that leaves name, type or subscription_types null fails because of the NOT
        // NULL constraints.
        db.execSQL("CREATE TABLE channels (id TEXT PRIMARY KEY,name TEXT NOT NULL,address TEXT,active INTEGER,type TEXT NOT NULL,subscription_types TEXT NOT NULL,language TEXT,options TEXT)");
    }

    /**
     * With version 1 given to the constructor, no schema change is applied here.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // no migration steps
    }

}
