/*
 * Runs a Room query and turns each result row into an EmergencyContact, returning them as a list.
 * call() opens a cursor on the DAO's database and resolves all four column indexes before reading
 * rows. It builds one contact per row and closes the cursor in a finally block, even when mapping
 * throws. The query is released only in finalize, so repeated call() invocations can reuse it
 * until the loader is collected.
 */
package talnolor;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class EmergencyContactLoader
        implements Callable {
    public final EmergencyContactDaoImpl database;

    public final RoomSQLiteQuery query;

    @Override
    public final void finalize() {
        query.release();
    }

    @Override
    public final Object call() {
        Cursor cursor = DBUtil.query(database.db, query, false);
        try {
            ArrayList elements;

            // Throws if any expected column is missing, before any row is read.
            int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");

            int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_number");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int bitmapIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bitmap_storage_id");

            elements = new ArrayList<EmergencyContact>(cursor.getCount());
            while (cursor.moveToNext()) {
                String name;
                String phoneNumber;
                // Nullable text columns are checked first, so a null phone number or name stays
                // null instead of being read as text.
                if (cursor.isNull(phoneIndex)) {
                    phoneNumber = null;
                } else {
                    phoneNumber = cursor.getString(phoneIndex);
                }
                if (cursor.isNull(nameIndex)) {
                    name = null;
                } else {
                    name = cursor.getString(nameIndex);
                }

                // The storage id is read as an int and converted to a drawable through the DAO's
                // converters.
                int bitmapId = cursor.getInt(bitmapIndex);

                StorageDrawable drawable = EmergencyContactDaoImpl.getConverters(database).toDrawable(bitmapId);

                EmergencyContact contact = new EmergencyContact(name, phoneNumber, drawable);

                // The uid is set after construction because the EmergencyContact constructor takes
                // no id.
                int uid = cursor.getInt(uidIndex);
                contact.setUid(uid);

                elements.add(contact);
            }
            return elements;
        } finally {
            cursor.close();
        }
    }

    public EmergencyContactLoader(EmergencyContactDaoImpl database, RoomSQLiteQuery query) {
        this.query = query;
        this.database = database;
    }
}
